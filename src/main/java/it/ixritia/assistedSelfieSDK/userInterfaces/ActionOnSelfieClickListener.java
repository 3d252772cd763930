package it.ixritia.assistedSelfieSDK.userInterfaces;

import android.util.Log;
import android.view.View;

import it.ixritia.assistedSelfieSDK.utilities.Constants;
import it.ixritia.assistedSelfieSDK.utilities.LayoutUtilities2;

/**
 * Buttons click listener Class use to interact with Button view (OK, Retake, Cancel ...)
 */
class ActionOnSelfieClickListener implements View.OnClickListener {

    /**
     * actionLabel variable used to identify the current action in logs
     */
    String actionLabel;

    /**
     * Variable used to identify the current action in logs
     */
    String logPrefix;


    final AssistedSelfieCheckViewCommon owner;

    ActionOnSelfieClickListener(AssistedSelfieCheckViewCommon owner) {
        super();
        this.owner = owner;
        actionLabel = "ActionOnSelfie - ";
        logPrefix = AssistedSelfieCheckViewCommon.logTag + actionLabel;
    }

    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        if (tag.compareToIgnoreCase("0") == 0) {
            Log.d("CHECK_SELFIE_TAG_LOG", logPrefix + LayoutUtilities2.decodeString(""));
            owner.handleSelfieAction(true);
        } else if (tag.compareToIgnoreCase("1") == 0) {
            Log.d("CHECK_SELFIE_TAG_LOG", logPrefix + Constants.decodeString(""));
            owner.handleSelfieAction(false);
        }

    }

}
