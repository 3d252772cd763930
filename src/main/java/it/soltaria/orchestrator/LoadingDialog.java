package it.soltaria.orchestrator;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The dialog shown while the IQP calls run.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Activity activity) {
        super(activity);
    }
}
