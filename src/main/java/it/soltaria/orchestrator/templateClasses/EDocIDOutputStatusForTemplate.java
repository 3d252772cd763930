/*
 * Holds the error and status strings of the chip reading for the template's outputStatus object.
 */
package it.soltaria.orchestrator.templateClasses;

public class EDocIDOutputStatusForTemplate {

    private final String error;
    private final String status;

    public EDocIDOutputStatusForTemplate(String error, String status) {
        this.error = error;
        this.status = status;
    }
}
