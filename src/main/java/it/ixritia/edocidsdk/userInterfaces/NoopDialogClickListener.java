/*
 * Dialog click handler whose click does nothing; the constructor takes the activity but keeps no
 * reference to it.
 */
package it.ixritia.edocidsdk.userInterfaces;

import android.content.DialogInterface;

class NoopDialogClickListener implements DialogInterface.OnClickListener {
    NoopDialogClickListener(EDocIDMainActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
