/*
 * Shows the stored check-selfie image in a screen with a bottom sheet, and ends by returning a
 * result to the activity that started it. Accepting or retaking goes through handleSelfieAction
 * and returns RESULT_OK; a retake also carries one retry fewer and a randomness flag. Back and
 * exit return RESULT_CANCELED with the operation that closed the screen. The fields are
 * package-visible, so listeners built with this activity and code in this package can reach them.
 */
package it.ixritia.assistedSelfieSDK.userInterfaces;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.ixritia.assistedSelfieSDK.R;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieException;
import it.ixritia.assistedSelfieSDK.utilities.Constants;
import it.ixritia.assistedSelfieSDK.utilities.Utilities;

/**
 * The screen that shows the selfie taken (checkSelfie.jpg) with a title, a subtitle and the buttons to accept
 * it (tag "0") or to take it again (tag "1"); the answer goes back to the selfie screen.
 */
public abstract class AssistedSelfieCheckViewCommon extends AppCompatActivity {

    /**
     * The tag is built once, when the class loads, and is prefixed to the message of a failed
     * image load.
     */
    static String logTag = AssistedSelfieCheckViewCommon.class.getSimpleName() + Constants.decodeString("");

    int maxSelfieRetries;
    TextView titleTextView;
    TextView subtitleTextView;
    Button confirmButton;
    Button retakeButton;
    ImageButton backButton;
    ImageButton exitButton;
    View rootLayout;
    View modalWindow;
    View fragmentContainer;
    View selfieLayout;
    View actionsLayout;
    BottomSheetBehavior<View> bottomSheetBehavior;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assisted_selfie_check);
        titleTextView = findViewById(R.id.titleTextView);
        subtitleTextView = findViewById(R.id.subtitleTextView);
        confirmButton = findViewById(R.id.confirmButton);
        retakeButton = findViewById(R.id.retakeButton);
        backButton = findViewById(R.id.backButton);
        exitButton = findViewById(R.id.exitButton);
        rootLayout = findViewById(R.id.rootLayout);
        modalWindow = findViewById(R.id.modalWindow);
        fragmentContainer = findViewById(R.id.fragment_container);
        selfieLayout = findViewById(R.id.selfieLayout);
        actionsLayout = findViewById(R.id.actionsLayout);
        fragmentManager = getSupportFragmentManager();

        // A failed load is only logged, so the screen still opens, just without the picture.
        try {
            ((ImageView) findViewById(R.id.selfieImageView)).setImageBitmap(
                    Utilities.loadBitmapFromInternalStorage(this, Constants.CHECK_SELFIE_IMAGE));
        } catch (AssistedSelfieException e) {
            Log.e("CHECK_SELFIE_TAG_LOG", logTag + e.getMessage());
        }
        // Tapping the picture has its own listener, while the confirm and retake buttons share a
        // single listener instance.
        selfieLayout.setOnClickListener(new SelfieOnClickListener(this));
        ActionOnSelfieClickListener actionListener = new ActionOnSelfieClickListener(this);
        confirmButton.setOnClickListener(actionListener);
        retakeButton.setOnClickListener(actionListener);
        backButton.setOnClickListener(v -> leave(Constants.BACK_OPERATION));
        exitButton.setOnClickListener(v -> leave(Constants.CANCEL_OPERATION));

        // The sheet opens fully expanded, and the callback reacts to its later state changes.
        bottomSheetBehavior = BottomSheetBehavior.from(modalWindow);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetStateCallback(this));
    }

    private void leave(String operation) {
        // Back and exit share this path; only the operation extra tells the caller which of them
        // closed the screen.
        setResult(RESULT_CANCELED, new Intent().putExtra(Constants.INTENT_EXIT_PRESSED_TAG, operation));
        finish();
    }

    /**
     * Accepts the selfie, or asks for another one with a retry less.
     */
    void handleSelfieAction(boolean accepted) {
        Intent resultIntent = new Intent();
        if (accepted) {
            resultIntent.putExtra(Constants.SELFIE_OK, Constants.SELFIE_OK);
        } else {
            resultIntent.putExtra(Constants.SELFIE_REJECT, Constants.SELFIE_REJECT);
            // The remaining count is worked out here: for example, with maxSelfieRetries at 3 the
            // result carries 2.
            resultIntent.putExtra(Constants.MAX_SELFIE_RETRIES, maxSelfieRetries - 1);
            resultIntent.putExtra(Constants.DO_RANDOMNESS, true);
        }
        // A retake also returns RESULT_OK, so the caller tells accept from retake by which extra
        // is present, not by the result code.
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
