/*
 * Holds the chip document's code, number, issuing state in two forms, expiry as a date pair and
 * the unparsed MRZ text. Each value is stored as received and becomes the info part of the
 * template.
 */
package it.soltaria.orchestrator.templateClasses;

public class EDocIDDocumentInfoForTemplate {

    private final String code;
    private final EDocIDDateForTemplate dateOfExpiry;
    private final String fullUnparsedMrz;
    private final String issuingState;
    private final String issuingStateFullName;
    private final String number;

    public EDocIDDocumentInfoForTemplate(String code, EDocIDDateForTemplate dateOfExpiry, String fullUnparsedMrz, String issuingState, String issuingStateFullName, String number) {
        this.code = code;
        this.dateOfExpiry = dateOfExpiry;
        this.fullUnparsedMrz = fullUnparsedMrz;
        this.issuingState = issuingState;
        this.issuingStateFullName = issuingStateFullName;
        this.number = number;
    }
}
