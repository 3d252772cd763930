/*
 * Holds the start-process and create-dossier request templates in one lazily created instance, so
 * every caller of getInstance reads and writes the same two strings.
 */
package it.soltaria.orchestrator;

public class IQPBodyTemplateContainer {

    private IQPBodyTemplateContainer() {}

    private static IQPBodyTemplateContainer instance;

    private String startProcessTemplate;
    private String createDossierTemplate;

    public static IQPBodyTemplateContainer getInstance() {
        // Built on first use, then reused for the rest of the process.
        if(instance == null) {
            instance = new IQPBodyTemplateContainer();
        }
        return instance;
    }

    public String getStartProcessTemplate() {
        return startProcessTemplate;
    }

    public void setStartProcessTemplate(String startProcessTemplate) {
        this.startProcessTemplate = startProcessTemplate;
    }

    public String getCreateDossierTemplate() {
        return createDossierTemplate;
    }

    public void setCreateDossierTemplate(String createDossierTemplate) {
        this.createDossierTemplate = createDossierTemplate;
    }
}
