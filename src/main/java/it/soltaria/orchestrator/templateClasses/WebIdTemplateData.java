package it.soltaria.orchestrator.templateClasses;

/**
 * WebId data for the IQP templates (the orchestrator has no WebId SDK to fill it).
 */
public class WebIdTemplateData {

    private String jsonString;

    public String getJsonString() {
        return jsonString;
    }
}
