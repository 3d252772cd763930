/*
 * Screen where the user reviews a taken selfie before accepting it. It builds on
 * AssistedSelfieCheckViewCommon, which supplies the views and the maxSelfieRetries field. onCreate
 * reads max_selfie_retries from the launching intent and then calls customizeViews. customizeViews
 * applies the configured texts and colours to the title, subtitle, confirm and retake buttons,
 * back and exit icons, root layout and modal window. A retry limit of zero hides the retake
 * button.
 */
package it.ixritia.assistedSelfieSDK.userInterfaces;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import it.ixritia.assistedSelfieSDK.R;
import it.ixritia.assistedSelfieSDK.customization.CustomColor;
import it.ixritia.assistedSelfieSDK.customization.CustomString;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;
import it.ixritia.assistedSelfieSDK.utilities.Constants;
import it.ixritia.assistedSelfieSDK.utilities.LayoutUtilities2;

public class AssistedSelfieCheckSelfie extends AssistedSelfieCheckViewCommon {

    /**
     * Prefix for the log tags built in this class.
     */
    private static final String logTag = AssistedSelfieCheckSelfie.class.getSimpleName() + Constants.decodeString("");

    private void customizeViews() throws AssistedSelfieException {
        String logMethod = LayoutUtilities2.decodeString("");
        String completeTAG = logTag + logMethod;
        // INVISIBLE hides the button but keeps its space in the layout; only a value of exactly 0
        // hides it.
        if (maxSelfieRetries == 0)
            retakeButton.setVisibility(View.INVISIBLE);

        titleTextView.setText(CustomString.CHECK_VIEW_TITLE.getString());
        titleTextView.setTextColor(CustomColor.CHECK_VIEW_TITLE_COLOR.getColor());

        subtitleTextView.setText(CustomString.CHECK_VIEW_SUBTITLE.getString());
        subtitleTextView.setTextColor(CustomColor.CHECK_VIEW_SUBTITLE_COLOR.getColor());

        confirmButton.setText(CustomString.CHECK_VIEW_BUTTON_CONFIRM.getString());
        confirmButton.setTextColor(CustomColor.CHECK_VIEW_BUTTON_ACCEPT_TEXT_COLOR.getColor());
        // The tint comes from the colour state list resource, and the configured background colour
        // is then passed separately to LayoutUtilities2.
        confirmButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.assisted_selfie_check_button_accept));

        LayoutUtilities2.setViewBackgroundColor(confirmButton, CustomColor.CHECK_VIEW_BUTTON_ACCEPT_BACKGROUND);

        retakeButton.setText(CustomString.CHECK_VIEW_BUTTON_RETAKE.getString());
        retakeButton.setTextColor(CustomColor.CHECK_VIEW_BUTTON_REJECT_TEXT_COLOR.getColor());
        retakeButton.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.assisted_selfie_check_button_reject));

        LayoutUtilities2.setViewBackgroundColor(retakeButton, CustomColor.CHECK_VIEW_BUTTON_REJECT_BACKGROUND);

        backButton.setColorFilter(CustomColor.CHECK_BUTTONS_BACK_EXIT.getColor());
        exitButton.setColorFilter(CustomColor.CHECK_BUTTONS_BACK_EXIT.getColor());

        rootLayout.setBackgroundColor(CustomColor.CHECK_VIEW_BACKGROUND_COLOR.getColor());

        LayoutUtilities2.setViewBackgroundColor(modalWindow, CustomColor.CHECK_VIEW_MODAL_BACKGROUND_COLOR);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // A missing key gives 0, which makes customizeViews hide the retake button.
            maxSelfieRetries = extras.getInt("max_selfie_retries", 0);

            // Runs after super.onCreate, which supplies the views this method styles.
            customizeViews();
        } catch (AssistedSelfieException e) {
            // A customization failure is only printed; the activity stays open, and views styled
            // before the failure keep their new look.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
