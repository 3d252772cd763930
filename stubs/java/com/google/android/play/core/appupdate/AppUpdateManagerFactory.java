// Stand-in for Play Core's AppUpdateManagerFactory (its update manager asks the Play Store app, which
// is not on this machine). It hands out the library's own FakeAppUpdateManager, one per process, which
// answers "no update" until told otherwise (setUpdateAvailable).
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

public class AppUpdateManagerFactory {

    private static FakeAppUpdateManager manager;

    public static synchronized AppUpdateManager create(Context context) {
        if (manager == null) {
            manager = new FakeAppUpdateManager(context.getApplicationContext());
        }
        return manager;
    }
}
