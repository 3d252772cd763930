/*
 * View click handler that forwards every click to the activity's onBackPressed, so the button acts
 * like the system back key.
 */
package it.ixritia.edocidsdk.userInterfaces;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final EDocIDMainActivity activity;
    BackClickListener(EDocIDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
