/*
 * Launches SplashActivity under Robolectric from a fresh process state and checks where each start
 * leads. A first run goes through the carousel to LoginActivity, and an available update leads to
 * the Play Store package. An account saved before the new manager, with its first-access and bind
 * prefs set, goes to QuickActionsActivity and leaves CommonUtil reporting that it is not the new
 * manager version.
 */
package com.mobile.android.infocert.section.splash.ui

import android.content.Intent
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.mobile.android.infocert.App
import com.mobile.android.infocert.AppAuthenticatorAccountManager
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.launchThrough
import com.mobile.android.infocert.newProcess
import com.mobile.android.infocert.section.quickactions.QuickActionsActivity
import com.mobile.android.infocert.util.CommonUtil
import com.mobile.android.infocert.util.Constants
import com.pixplicity.easyprefs.library.Prefs
import com.mobile.android.infocert.idleUntil
import com.mobile.android.infocert.section.login.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun start() {
        newProcess()
    }

    @Test
    fun firstRunShowsTheCarouselWhoseButtonGoesToLogin() {
        // The launcher intent starts the splash as the home screen icon does.
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        idleUntil { splash.findViewById<android.view.View>(R.id.onboarding_start) != null }
        splash.findViewById<android.view.View>(R.id.onboarding_start).performClick()
        // Checks only the class name of the next started activity's component.
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUpdateIsOfferedAndProceedOpensThePlayStore() {
        // The cast succeeds only when the factory returns the fake manager. Marking version code 2
        // as available makes the splash show its update fragment.
        val updates = AppUpdateManagerFactory.create(RuntimeEnvironment.getApplication()) as FakeAppUpdateManager
        updates.setUpdateAvailable(2)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            idleUntil { splash.supportFragmentManager.findFragmentByTag("update") != null }
            splash.supportFragmentManager.findFragmentByTag("update")!!.requireView()
                .findViewById<android.view.View>(R.id.update_proceed).performClick()
            // Proceeding must start an intent aimed at the com.android.vending package.
            assertEquals("com.android.vending", shadowOf(splash).nextStartedActivity.`package`)
        } finally {
            // Runs even when an assertion fails, so no update is left offered in the fake.
            updates.setUpdateNotAvailable()
        }
    }

    @Test
    @Config(shadows = [AppAuthenticatorAccountManager::class])
    fun aDeviceBoundBeforeTheNewManagerIsMigratedAndGoesToQuickActions() {
        val accounts = AccountProviderKotlin.getInstance(App.context)
        // The account is saved and made current, and the three prefs are set, before launchThrough
        // drives the app to QuickActionsActivity.
        accounts.saveAccount("legacy.user", "Password1")
        accounts.setCurrentAccount(accounts.getAccount("legacy.user")!!)
        Prefs.putBoolean(Constants.PREF_FIRST_ACCESS, true)
        Prefs.putBoolean(Constants.PREF_FIRST_LOGIN, true)
        Prefs.putBoolean(Constants.BIND_PREF_TAG, true)
        launchThrough(QuickActionsActivity::class.java)
        assertFalse(CommonUtil.isNewManagerVersion())
    }
}
