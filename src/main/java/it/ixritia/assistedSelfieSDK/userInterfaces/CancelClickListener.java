package it.ixritia.assistedSelfieSDK.userInterfaces;

import android.view.View;

import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieErrorCode;

/**
 * Buttons click listener Class use to cancel the operation.
 */
class CancelClickListener implements View.OnClickListener {

    /**
     * Reference to dialog
     */
    final MessageDialogFragment dialog;

    /**
     * Class constructor
     * @param dialog note dialog object
     */
    CancelClickListener(MessageDialogFragment dialog) {
        super();
        this.dialog = dialog;
    }



    @Override
    public void onClick(View view) {
        dialog.mainActivity.closeWithResult(false, AssistedSelfieErrorCode.ERROR_OPERATION_CANCELED_BY_THE_USER, null);
    }
}
