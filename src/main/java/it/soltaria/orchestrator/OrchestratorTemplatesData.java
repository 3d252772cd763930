/*
 * Keeps the SDK results in the IQP template form, in one object per process: eDoc ID, assisted
 * selfie and web ID template data, plus a list of document capture data. The fields start null and
 * hold whatever object was last stored in them.
 */
package it.soltaria.orchestrator;

import it.soltaria.orchestrator.templateClasses.AssistedSelfieTemplateData;
import it.soltaria.orchestrator.templateClasses.DocCaptureTemplateData;
import it.soltaria.orchestrator.templateClasses.EDocIDTemplateData;
import it.soltaria.orchestrator.templateClasses.WebIdTemplateData;

import java.util.ArrayList;

/**
 * The SDK results in the shape the IQP templates take them.
 */
public class OrchestratorTemplatesData {

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static OrchestratorTemplatesData instance = null;

    private EDocIDTemplateData eDocIDTemplateData;
    private AssistedSelfieTemplateData assistedSelfieTemplateData;
    /**
     * The setter stores the caller's list itself and the getter returns that same list, so a
     * change made through either reference is seen by every reader.
     */
    private ArrayList<DocCaptureTemplateData> docCaptureTemplateData;
    private WebIdTemplateData webIdTemplateData;

    public static OrchestratorTemplatesData getInstance() {
        if (instance == null) {
            instance = new OrchestratorTemplatesData();
        }
        return instance;
    }

    private OrchestratorTemplatesData() {
    }

    public EDocIDTemplateData geteDocIDTemplateData() {
        return eDocIDTemplateData;
    }

    public void seteDocIDTemplateData(EDocIDTemplateData eDocIDTemplateData) {
        this.eDocIDTemplateData = eDocIDTemplateData;
    }

    public AssistedSelfieTemplateData getAssistedSelfieTemplateData() {
        return assistedSelfieTemplateData;
    }

    public void setAssistedSelfieTemplateData(AssistedSelfieTemplateData assistedSelfieTemplateData) {
        this.assistedSelfieTemplateData = assistedSelfieTemplateData;
    }

    public ArrayList<DocCaptureTemplateData> getDocCaptureTemplateData() {
        return docCaptureTemplateData;
    }

    public void setDocCaptureTemplateData(ArrayList<DocCaptureTemplateData> docCaptureTemplateData) {
        this.docCaptureTemplateData = docCaptureTemplateData;
    }

    public WebIdTemplateData getWebIdTemplateData() {
        return webIdTemplateData;
    }
}
