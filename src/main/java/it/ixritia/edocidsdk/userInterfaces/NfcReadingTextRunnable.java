/*
 * Replaces the activity's info text with the customizable NFC chip-reading message; unlike the
 * other runnables here, it doesn't check processingMode.
 */
package it.ixritia.edocidsdk.userInterfaces;

import it.ixritia.edocidsdk.customization.CustomString;

class NfcReadingTextRunnable implements Runnable {
    final EDocIDMainActivity activity;
    NfcReadingTextRunnable(EDocIDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.infoText.setText(CustomString.NFC_READING_CHIP_INFO.getString());
    }
}
