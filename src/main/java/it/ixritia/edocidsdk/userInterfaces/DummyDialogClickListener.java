/*
 * Dialog click handler whose click does nothing; the constructor takes the activity but keeps no
 * reference to it.
 */
package it.ixritia.edocidsdk.userInterfaces;

import android.content.DialogInterface;

class DummyDialogClickListener implements DialogInterface.OnClickListener {
    DummyDialogClickListener(EDocIDMainActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
