/*
 * Dialog button handler that ends the activity with an error: each click calls finishWithError
 * with ALL_OPERATIONS_CANCELED_BY_THE_USER and the NOT_SPECIFIED specific code, and ignores which,
 * so any button wired to it cancels the whole operation.
 */
package it.ixritia.edocidsdk.userInterfaces;

import android.content.DialogInterface;

import it.ixritia.edocidsdk.exceptions.EDocIDErrorCode;
import it.ixritia.edocidsdk.exceptions.EDocIDErrorCodeSpecific;
import it.ixritia.edocidsdk.utilities.TextResolver;

class CancelOperationClickListener implements DialogInterface.OnClickListener {
    final EDocIDMainActivity activity;
    CancelOperationClickListener(EDocIDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithError(
                EDocIDErrorCode.ALL_OPERATIONS_CANCELED_BY_THE_USER,
            TextResolver.resolve(""),
                EDocIDErrorCodeSpecific.NOT_SPECIFIED);
    }
}
