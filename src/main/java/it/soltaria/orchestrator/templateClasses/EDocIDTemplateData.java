/*
 * Root of the eDoc template: document, reading status and the requested and reached trust levels.
 * getJsonString turns the whole tree into one nested JSON string, whose keys are the field names
 * of each class.
 */
package it.soltaria.orchestrator.templateClasses;

import com.google.gson.Gson;

/**
 * The eDoc chip reading as the IQP NFC-data request takes it.
 */
public class EDocIDTemplateData {

    private final EDocIDDocumentForTemplate document;
    private final EDocIDOutputStatusForTemplate outputStatus;
    private final String trustLevelReached;
    private final String trustLevelRequest;

    public EDocIDTemplateData(EDocIDDocumentForTemplate document, EDocIDOutputStatusForTemplate outputStatus, String trustLevelReached, String trustLevelRequest) {
        this.document = document;
        this.outputStatus = outputStatus;
        this.trustLevelReached = trustLevelReached;
        this.trustLevelRequest = trustLevelRequest;
    }

    public String getJsonString() {
        return new Gson().toJson(this);
    }
}
