package it.soltaria.orchestrator.sdkModels.output;

import it.ixritia.doccapturesdk.models.output.DocCaptureDocumentData;

import java.io.Serializable;

/**
 * Serializable wrapper for one name/value attribute and its OCR confidence, all stored in the SDK
 * data object.
 */
public class OrchestratorCaptureDocumentData implements Serializable {

    //##################MEMBERS#############################

    private DocCaptureDocumentData sdkValue;

    //#################################################
    //	Constructors
    //#################################################
    /**
     * Costruttore
     *
     * @param name  la chiave del documento
     * @param value il valore della chiave del documento
     */
    public OrchestratorCaptureDocumentData(String name, String value, double ocrConfidence) {
        // ocrConfidence goes to the SDK unchanged, and no range check is made here.
        this.sdkValue = new DocCaptureDocumentData(name, value, ocrConfidence);
    }

    /**
     * Keeps the SDK object by reference, and convertToSDKValue returns that same instance.
     */
    public OrchestratorCaptureDocumentData(DocCaptureDocumentData docCaptureDocumentData) {
        this.sdkValue = docCaptureDocumentData;
    }

    public DocCaptureDocumentData convertToSDKValue() {
        return sdkValue;
    }

    //#################################################
    //	Methods
    //#################################################  

    /**
     * @return the attribute name
     */
    public String getAttributeName() {
        return sdkValue.getAttributeName();
    }

    /**
     * @return the attribute value
     */
    public String getAttributeValue() {
        return sdkValue.getAttributeValue();
    }

    /**
     * Return the attribute ocr confidence
     *
     * @return the ocr confidence
     */
    public double getOcrConfidence() {
        return sdkValue.getOcrConfidence();
    }

    @Override
    public String toString() {
        return sdkValue.toString();
    }

}
