package com.mobile.android.infocert;

import android.app.Application;
import android.content.Context;

import com.mobile.android.infocert.section.spidonboarding.MetricsHelper;
import com.mobile.android.infocert.util.EndpointHelper;
import com.mobile.android.infocert.util.LocaleManager;
import com.pixplicity.easyprefs.library.Prefs;

import sdk.top.com.toplibrary.Top;

/**
 * The application: holds the app-wide context, language and metrics helpers, and sets up Prefs
 * and the server setting at start.
 */
public class App extends Application {

    public static Context context;
    public static LocaleManager localeManager;
    public static MetricsHelper metricsHelper;

    @Override
    protected void attachBaseContext(Context base) {
        localeManager = new LocaleManager(base);
        super.attachBaseContext(localeManager.setLocale(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Top.moduleApplicationContext = this;
        Prefs.init(this);
        metricsHelper = new MetricsHelper();
        EndpointHelper.Companion.useLocalServer();
    }

    /**
     * True only in a build that serves canned SPID onboarding data; this build has none.
     */
    public static boolean isMock() {
        return false;
    }
}
