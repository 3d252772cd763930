package it.soltaria.orchestrator.sdkModels.output;

import android.content.Context;
import android.graphics.Bitmap;

import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieErrorCode;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;
import it.ixritia.assistedSelfieSDK.models.output.AssistedSelfieOutputObject;
import it.ixritia.assistedSelfieSDK.models.output.AssistedSelfieOutputStatus;
import it.soltaria.orchestrator.sdkException.OrchestratorAssistedSelfieErrorCode;
import it.soltaria.orchestrator.sdkException.OrchestratorAssistedSelfieException;

import java.io.Serializable;

/**
 * Serializable wrapper around the SDK selfie output. Every getter reads through the wrapped SDK
 * object.
 */
public class OrchestratorAssistedSelfieOutputObject implements Serializable {

    private AssistedSelfieOutputObject sdkValue;

    //#################################################
    //	Constructors
    //#################################################  

    /**
     * Ogni istanza dell'output dell'SDK contiene un oggetto di questo tipo che al suo interno riassume
     * l'esito della sessione di selfie.
     *
     * @param outputStatus Indica lo stato del risultato di questo oggetto
     * @param errorCode    If the status is ERROR, this parameter is not null and describes an error
     * @param selfie       the selfie passed to the SDK output object
     * @throws OrchestratorAssistedSelfieException if the SDK rejects the parameters
     */
    public OrchestratorAssistedSelfieOutputObject(OrchestratorAssistedSelfieOutputStatus outputStatus,
                                                  OrchestratorAssistedSelfieErrorCode errorCode,
                                                  String selfie
    ) throws OrchestratorAssistedSelfieException {

        // Both conversions run before the try block. A null errorCode stays null, but outputStatus
        // must be non-null. A null outputStatus throws NullPointerException here, and that
        // exception is not wrapped.
        AssistedSelfieErrorCode assistedSelfieErrorCode = errorCode == null ? null : errorCode.convert();
        AssistedSelfieOutputStatus assistedSelfieOutputStatus = outputStatus.convertToSDKValue();
        try {
            // Only AssistedSelfieException from the SDK constructor is turned into
            // OrchestratorAssistedSelfieException.
            sdkValue = new AssistedSelfieOutputObject(assistedSelfieOutputStatus, assistedSelfieErrorCode, selfie);
        } catch (AssistedSelfieException e) {
            throw new OrchestratorAssistedSelfieException(e);
        }
    }

    /**
     * Keeps the given SDK object by reference. Nothing in this body throws, despite the declared
     * exception.
     */
    public OrchestratorAssistedSelfieOutputObject(AssistedSelfieOutputObject value) throws OrchestratorAssistedSelfieException {
        sdkValue = value;
    }


    //#################################################
    //	Methods
    //#################################################  

    /**
     * Return the  output status of the Assisted Selfie session
     *
     * @return outputStatus
     */
    public OrchestratorAssistedSelfieOutputStatus getOutputStatus() {
        // A null SDK status maps to null, because the name-based conversion cannot take null.
        if (sdkValue.getOutputStatus() == null)
            return null;

        return OrchestratorAssistedSelfieOutputStatus.convertFromSDKValue(sdkValue.getOutputStatus());
    }

    /**
     * @return errorCode
     */
    public OrchestratorAssistedSelfieErrorCode getErrorCode() {
        if (sdkValue.getErrorCode() == null)
            return null;
        return OrchestratorAssistedSelfieErrorCode.convertFromSDK(sdkValue.getErrorCode());
    }

    /**
     * Return the extracted selfie
     *
     * @return Bitmap
     */
    public Bitmap getSelfie(Context context) throws OrchestratorAssistedSelfieException {

        try {
            // A null selfie from the SDK comes back as null. An AssistedSelfieException from
            // either SDK call is rethrown as OrchestratorAssistedSelfieException.
            if (sdkValue.getSelfie(context) == null)
                return null;

            return sdkValue.getSelfie(context);
        } catch (AssistedSelfieException e) {
            throw new OrchestratorAssistedSelfieException(e);
        }
    }

}
