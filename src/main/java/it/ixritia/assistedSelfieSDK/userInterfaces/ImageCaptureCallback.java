/*
 * Receives the still image taken when PhotoCountdownTimer finishes and hands it to that timer's
 * activity. On success the frame is turned into a bitmap and stored in selfieBitmap. The activity
 * is then told of the capture, its countdown display is reset to 0, and isSelfieTaken is set. A
 * null bitmap instead ends the session with ERROR_ON_TAKE_PHOTO. Running out of memory during this
 * work shows an alert that cannot be cancelled, and its OK button finishes the activity with
 * RESULT_CANCELED.
 */
package it.ixritia.assistedSelfieSDK.userInterfaces;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;

import it.ixritia.assistedSelfieSDK.customization.CustomString;
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieErrorCode;
import it.ixritia.assistedSelfieSDK.utilities.Constants;
import it.ixritia.assistedSelfieSDK.utilities.Utilities;

/**
 * Callback used for getting selfie for ImapeCapture
 */
class ImageCaptureCallback extends ImageCapture.OnImageCapturedCallback {

    /**
     * Reference to the object that was creating the callback
     */
    final PhotoCountdownTimer countdown;

    /**
     * Call back class constructor
     * @param photoCountdownTimer the object that has istantiated the current callback
     */
    ImageCaptureCallback(PhotoCountdownTimer photoCountdownTimer) {
        super();
        this.countdown = photoCountdownTimer;
    }

    @Override
    public void onCaptureSuccess(ImageProxy image) {

        try {
            Log.d("MAIN_LOG", countdown.logPrefix + Constants.decodeString(""));
            countdown.activity.selfieBitmap = Utilities.toBitmap(image);

            // Checked before onSelfieCaptured so the later steps never run with a null
            // selfieBitmap; the return skips the countdown reset and the flag update.
            if (countdown.activity.selfieBitmap == null) {
                Log.e("MAIN_LOG", countdown.logPrefix + Constants.decodeString(""));
                countdown.activity.closeWithResult(false, AssistedSelfieErrorCode.ERROR_ON_TAKE_PHOTO, null);
                return;
            }

            countdown.activity.onSelfieCaptured();

            countdown.activity.updateCountdown(0);

            // Set last, after onSelfieCaptured and the countdown reset have run.
            countdown.activity.isSelfieTaken = true;

        } catch (OutOfMemoryError e) {
            e.printStackTrace();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(countdown.activity);

            alertDialog.setMessage(CustomString.MEMORY_ALERT.getString())
                    .setPositiveButton(CustomString.MEMORY_ALERT_OK.getString(), (dialog, which) -> {
                        finishOnOk(dialog, which);
                    });

            // Not cancelable, so OK, which closes the activity, is the only way out of the alert.
            alertDialog.setCancelable(false)
                    .show();

        }
    }

    private void finishOnOk(DialogInterface dialog, int which) {
        // Sends back the activity's existing resultIntent with RESULT_CANCELED, not a new intent.
        countdown.activity.setResult(Activity.RESULT_CANCELED, countdown.activity.resultIntent);
        countdown.activity.finish();
    }

}
