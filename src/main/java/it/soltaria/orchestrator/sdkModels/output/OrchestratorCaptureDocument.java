package it.soltaria.orchestrator.sdkModels.output;

import android.content.Context;
import android.graphics.Bitmap;

import it.ixritia.doccapturesdk.exception.DocCaptureException;
import it.ixritia.doccapturesdk.models.common.DocCaptureDocType;
import it.ixritia.doccapturesdk.models.output.DocCaptureDocument;
import it.ixritia.doccapturesdk.models.output.DocCaptureDocumentData;
import it.ixritia.doccapturesdk.models.output.DocCaptureDocumentMRZ;
import it.soltaria.orchestrator.sdkException.OrchestratorCaptureException;
import it.soltaria.orchestrator.sdkModels.common.OrchestratorCaptureDocType;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable wrapper around the SDK captured document. All data stays in the wrapped SDK object,
 * and the getters build orchestrator wrappers on each call.
 */
public class OrchestratorCaptureDocument implements Serializable {

    //#################################################
    //	Members
    //#################################################
    private DocCaptureDocument sdkValue;
    //#################################################
    //	Constructors
    //#################################################

    /**
     * Costruttore
     *
     * @param data list of pairs of related with attribute name and attribute value
     * @param doc1 true if contain front doc photo
     * @param doc2 true if contain back doc photo
     * @param holder   true if contain holder photo
     * @param mrz  mrz data
     * @param docType type of the document
     */
    public OrchestratorCaptureDocument(ArrayList<OrchestratorCaptureDocumentData> data, boolean doc1, boolean doc2, boolean holder, OrchestratorCaptureDocumentMRZ mrz, OrchestratorCaptureDocType docType) {
        // data, mrz and docType are dereferenced without checks, so none may be null. Data entries
        // are converted in list order, and an empty list gives an empty SDK list.
        ArrayList<DocCaptureDocumentData> docCaptureDocumentDataList = new ArrayList<>();

        for(OrchestratorCaptureDocumentData orchestratorData : data){
            docCaptureDocumentDataList.add(orchestratorData.convertToSDKValue());
        }

        DocCaptureDocumentMRZ docCaptureDocumentMRZ = mrz.convertToSDKValue();

        DocCaptureDocType docCaptureDocType = docType.convertToSDKValue();

        // The flags go to the SDK in the order front, back, holder, matching doc1, doc2 and
        // holder.
        sdkValue = new DocCaptureDocument(docCaptureDocumentDataList, doc1, doc2, holder, docCaptureDocumentMRZ, docCaptureDocType);
    }

    /**
     * Protected, so only this package and subclasses wrap SDK documents directly, as
     * OrchestratorCaptureOutputObject does.
     */
    protected OrchestratorCaptureDocument(DocCaptureDocument sdkValue) {
        this.sdkValue = sdkValue;
    }

    //###########Deserializators#########################

    protected DocCaptureDocument convertToSDKValue() {
        // OrchestratorCaptureOutputObject in the same package uses this to unwrap documents for
        // its SDK constructor.
        return sdkValue;
    }


    //#################################################
    //	Methods
    //#################################################


    /**
     * Return a list of pairs (name, value) related to document attributes
     *
     * @return ArrayList<OrchestratorCaptureDocumentData>
     */
    public ArrayList<OrchestratorCaptureDocumentData> getDocCaptureDocumentData() {
        // Each call builds a new list of fresh wrappers, so adding to or removing from the result
        // leaves the SDK document's list unchanged.
        ArrayList<OrchestratorCaptureDocumentData> result = new ArrayList<>();

        for(DocCaptureDocumentData data : sdkValue.getDocCaptureDocumentData()){
            result.add(new OrchestratorCaptureDocumentData(data));
        }

        return result;
    }

    /**
     * @return True if the document has the back photo
     */
    public boolean hasDocumentBackPhoto() {
        return sdkValue.hasDocumentBackPhoto();
    }

    /**
     * @return True if the document has the front photo
     */
    public boolean hasDocumentFrontPhoto() {
        return sdkValue.hasDocumentFrontPhoto();
    }

    /**
     * @return True if the document has the holder photo
     */
    public boolean hasDocumentHolderPhoto() {
        return sdkValue.hasDocumentHolderPhoto();
    }

    /**
     * @return bitmap of document front photo
     */
    public Bitmap getDocumentPhotoFront(Context ctx) throws OrchestratorCaptureException {

        try {
            // A null bitmap from the SDK comes back as null. A DocCaptureException from either SDK
            // call becomes OrchestratorCaptureException.
            if(sdkValue.getDocumentPhotoFront(ctx) == null){
                return null;
            }

            return sdkValue.getDocumentPhotoFront(ctx);
        } catch (DocCaptureException e) {
            throw new OrchestratorCaptureException(e);
        }

    }

    /**
     * @return bitmap of document back photo
     */
    public Bitmap getDocumentPhotoBack(Context ctx) throws OrchestratorCaptureException {

        try {
            if(sdkValue.getDocumentPhotoBack(ctx) == null){
                return null;
            }

            return sdkValue.getDocumentPhotoBack(ctx);
        } catch (DocCaptureException e) {
            throw new OrchestratorCaptureException(e);
        }

    }

    /**
     * @return file of document front photo
     */
    public File getDocumentFileFront(Context context) throws OrchestratorCaptureException {

        try {
            // The file is returned without a null check, unlike the bitmap getters. SDK exceptions
            // are still rewrapped.
            return sdkValue.getDocumentFileFront(context);
        } catch (DocCaptureException e) {
            throw new OrchestratorCaptureException(e);
        }
    }

    /**
     * @return file of document back photo
     */
    public File getDocumentFileBack(Context context) throws OrchestratorCaptureException {

        try {
            return sdkValue.getDocumentFileBack(context);
        } catch (DocCaptureException e) {
            throw new OrchestratorCaptureException(e);
        }
    }

    /**
     * @return bitmap of document holder photo
     */
    public Bitmap getDocumentHolderPhoto(Context ctx) throws OrchestratorCaptureException {

        try {
            if(sdkValue.getDocumentHolderPhoto(ctx) == null){
                return null;
            }

            return sdkValue.getDocumentHolderPhoto(ctx);
        } catch (DocCaptureException e) {
            throw new OrchestratorCaptureException(e);
        }

    }

    /**
     * @return MRZ representation of given document
     */
    public OrchestratorCaptureDocumentMRZ getDocCaptureDocumentMRZ() {

        // A null MRZ stays null. Otherwise a new wrapper is built around the MRZ object the SDK
        // returned, so its setters write into that object.
        if(sdkValue.getDocCaptureDocumentMRZ() == null){
            return null;
        }

        return new OrchestratorCaptureDocumentMRZ(sdkValue.getDocCaptureDocumentMRZ());
    }


    /**
     * @return type of the document
     */
    public OrchestratorCaptureDocType getDocCaptureDocType(){

        // The null check guards the name-based conversion, which cannot take null.
        if(sdkValue.getDocCaptureDocType() == null){
            return null;
        }

        return OrchestratorCaptureDocType.convertFromSDKValue(sdkValue.getDocCaptureDocType());
    }

    @Override
    public String toString() {
        return sdkValue.toString();
    }
}
