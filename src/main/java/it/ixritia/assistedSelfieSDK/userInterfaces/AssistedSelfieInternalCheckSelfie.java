package it.ixritia.assistedSelfieSDK.userInterfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import it.ixritia.assistedSelfieSDK.R;
import it.ixritia.assistedSelfieSDK.customization.CustomColor;
import it.ixritia.assistedSelfieSDK.customization.CustomString;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;
import it.ixritia.assistedSelfieSDK.utilities.Constants;
import it.ixritia.assistedSelfieSDK.utilities.LayoutUtilities2;
import it.ixritia.assistedSelfieSDK.utilities.Utilities;

/**
 * This class is used to check the photo taken, customize the UI and return the result to the activity that called it
 */
public class AssistedSelfieInternalCheckSelfie extends AssistedSelfieCheckViewCommon {

    /**
     * logTag variable used to identify the current class in logs
     */
    static final String logTag = AssistedSelfieCheckSelfie.class.getSimpleName() + Constants.decodeString("");

    /**
     * Variable containg the title error code
     */
    private String titleErrorCode = "";

    /**
     * Variable containg the subtitle error code
     */
    private String subtitleErrorCode = "";


    /**
     * Method to customize the views using custom preferences or default colors and settings. To be called when a new instance is creating.
     *
     * @throws AssistedSelfieException an object containing an error.
     */
    private void customizeViews() throws AssistedSelfieException {
        String logMethod = Constants.decodeString("");
        String completeTAG = logTag + logMethod;
        confirmButton.setVisibility(View.GONE);

        retakeButton.setText(CustomString.INTERNAL_CHECK_VIEW_BUTTON_RETAKE.getString());
        retakeButton.setTextColor(CustomColor.INTERNAL_CHECK_VIEW_BUTTON_REJECT_TEXT_COLOR.getColor());
        retakeButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.assisted_selfie_check_button_reject));

        LayoutUtilities2.setViewBackgroundColor(retakeButton, CustomColor.CHECK_VIEW_BUTTON_REJECT_BACKGROUND);
        retakeButton.setOnClickListener(new RetakeClickListener(this));

        backButton.setColorFilter(CustomColor.INTERNAL_CHECK_BUTTONS_BACK_EXIT.getColor());
        exitButton.setColorFilter(CustomColor.INTERNAL_CHECK_BUTTONS_BACK_EXIT.getColor());

        rootLayout.setBackgroundColor(CustomColor.INTERNAL_CHECK_VIEW_BACKGROUND_COLOR.getColor());

        LayoutUtilities2.setViewBackgroundColor(modalWindow, CustomColor.INTERNAL_CHECK_VIEW_MODAL_BACKGROUND_COLOR);

        titleTextView.setText(titleErrorCode);
        titleTextView.setTextColor(CustomColor.INTERNAL_CHECK_VIEW_TITLE_COLOR.getColor());

        subtitleTextView.setText(subtitleErrorCode);
        subtitleTextView.setTextColor(CustomColor.INTERNAL_CHECK_VIEW_SUBTITLE_COLOR.getColor());

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            titleErrorCode = extras.getString("title_error_code", "");
            subtitleErrorCode = extras.getString("subtitle_error_code", "");

            maxSelfieRetries = extras.getInt("max_selfie_retries", 0);

            customizeViews();
        } catch (AssistedSelfieException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Used when a user don't want to confirm image because it is bad or he don't want to check.
     */

    final void rejectSelfie() {
        String logMethod = Constants.decodeString("");
        String completeTAG = logTag + logMethod;
        try {
            Intent resultIntent = new Intent();
            //reject
            Utilities.cleanPhotoFile(getApplicationContext(), "checkSelfie.jpg");
            resultIntent.putExtra("selfie_reject", "selfie_reject");
            resultIntent.putExtra("max_selfie_retries", maxSelfieRetries);
            resultIntent.putExtra("do_randomness", false);


            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } catch (AssistedSelfieException e) {
            Log.e("CHECK_SELFIE_TAG_LOG", completeTAG + Constants.decodeString("") + e.getMessage());
            e.printStackTrace();
        }
    }

}
