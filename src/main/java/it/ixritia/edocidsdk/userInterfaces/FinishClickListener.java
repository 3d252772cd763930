/*
 * View click handler that closes the activity with a plain finish(), without going through
 * onBackPressed or reporting an error result.
 */
package it.ixritia.edocidsdk.userInterfaces;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final EDocIDMainActivity activity;
    FinishClickListener(EDocIDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
