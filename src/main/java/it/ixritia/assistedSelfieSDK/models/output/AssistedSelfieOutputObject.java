/*
 * Carries the result of a selfie session: a status, an optional error code and the name of the
 * stored selfie file, and loads the selfie bitmap on request. The constructor rejects a null
 * status and an ERROR status with no error code, so a null error code can only come with OK.
 * getSelfie needs a non-null file name and a non-null Context before it reads the image from
 * internal storage through Utilities.
 */
package it.ixritia.assistedSelfieSDK.models.output;

import android.content.Context;
import android.graphics.Bitmap;

import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieErrorCode;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;
import it.ixritia.assistedSelfieSDK.utilities.Utilities;

import java.io.Serializable;

public class AssistedSelfieOutputObject implements Serializable {

    private AssistedSelfieOutputStatus assistedSelfieOutputStatus;
    private AssistedSelfieErrorCode assistedSelfieErrorCode;
    /**
     * Only checked for null in getSelfie; null means no selfie was saved, and loading then fails
     * with ERROR_NOTHING_SELFIE_TAKEN.
     */
    private String selfieInternalFileName;



    public AssistedSelfieOutputObject(AssistedSelfieOutputStatus assistedSelfieOutputStatus, AssistedSelfieErrorCode assistedSelfieErrorCode,
                                      String selfieInternalFileName) throws AssistedSelfieException {

        this.assistedSelfieOutputStatus = assistedSelfieOutputStatus;
        this.assistedSelfieErrorCode = assistedSelfieErrorCode;
        this.selfieInternalFileName = selfieInternalFileName;

        if (assistedSelfieOutputStatus == null)
            throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Invalid assistedSelfieOutputStatus: null");

        // OK with a null error code passes this check, and so does ERROR with a non-null code.
        if (assistedSelfieOutputStatus == AssistedSelfieOutputStatus.ERROR && assistedSelfieErrorCode == null)
                throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_INVALID_INPUT_EMPTY_OBJECT, "Invalid assistedSelfieErrorCode: null");

    }


    public AssistedSelfieOutputStatus getOutputStatus() {
        return assistedSelfieOutputStatus;
    }

    public AssistedSelfieErrorCode getErrorCode() {
        return assistedSelfieErrorCode;
    }

    public Bitmap getSelfie(Context context) throws AssistedSelfieException {

        if (selfieInternalFileName == null)
            throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_NOTHING_SELFIE_TAKEN, "Error on loading selfie: Nothing Selfie. One or more error occurred during process. See error code");

        try {
            if (context == null)
                throw new AssistedSelfieException(AssistedSelfieErrorCode.ERROR_INVALID_INPUT_NULL_OBJECT, "Error on loading selfie, null Context in input");

            // Reads the fixed name Selfie.jpg; selfieInternalFileName only decides whether loading
            // is attempted.
            return Utilities.loadBitmapFromInternalStorage(context, "Selfie.jpg");

        } catch (AssistedSelfieException e) {
            // Every AssistedSelfieException raised in the try, including the null-Context one
            // above, comes out as CRITICAL_INTERNAL_ERROR with its message appended, so the
            // original error code is not kept.
            throw new AssistedSelfieException(AssistedSelfieErrorCode.CRITICAL_INTERNAL_ERROR, "Error on loading selfie: " + e.getMessage());
        }
    }
}
