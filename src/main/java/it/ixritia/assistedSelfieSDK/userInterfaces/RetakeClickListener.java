package it.ixritia.assistedSelfieSDK.userInterfaces;

import android.util.Log;
import android.view.View;

import it.ixritia.assistedSelfieSDK.utilities.Constants;

/**
 * Buttons click listener Class use to interact with Button view (OK, Retake, Cancel ...)
 */
class RetakeClickListener implements View.OnClickListener {

    /**
     * actionLabel variable used to identify the current action in logs
     */
    String actionLabel;

    /**
     * Variable used to identify the current action in logs
     */
    String logPrefix;


    final AssistedSelfieInternalCheckSelfie owner;

    RetakeClickListener(AssistedSelfieInternalCheckSelfie owner) {
        super();
        this.owner = owner;
        actionLabel = "ActionOnSelfie - ";
        logPrefix = AssistedSelfieInternalCheckSelfie.logTag + actionLabel;
    }

    @Override
    public void onClick(View view) {

        Log.d("CHECK_SELFIE_TAG_LOG", logPrefix + Constants.decodeString(""));
        owner.rejectSelfie();
    }

}
