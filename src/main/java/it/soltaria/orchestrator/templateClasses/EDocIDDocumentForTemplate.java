/*
 * Groups holder and document info into the single document object that EDocIDTemplateData
 * serialises.
 */
package it.soltaria.orchestrator.templateClasses;

public class EDocIDDocumentForTemplate {

    private final EDocIDDocumentHolderForTemplate holder;
    private final EDocIDDocumentInfoForTemplate info;

    public EDocIDDocumentForTemplate(EDocIDDocumentHolderForTemplate holder, EDocIDDocumentInfoForTemplate info) {
        this.holder = holder;
        this.info = info;
    }
}
