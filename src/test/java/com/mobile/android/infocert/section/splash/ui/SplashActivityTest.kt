package com.mobile.android.infocert.section.splash.ui

import android.content.Intent
import android.os.Looper
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.login.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until the app's background (io) work has posted what [done] waits for. */
fun idleUntil(done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun firstRunShowsTheCarouselWhoseButtonGoesToLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        idleUntil { splash.findViewById<android.view.View>(R.id.onboarding_start) != null }
        splash.findViewById<android.view.View>(R.id.onboarding_start).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUpdateIsOfferedAndProceedOpensThePlayStore() {
        val updates = AppUpdateManagerFactory.create(RuntimeEnvironment.getApplication()) as FakeAppUpdateManager
        updates.setUpdateAvailable(2)
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            idleUntil { splash.supportFragmentManager.findFragmentByTag("update") != null }
            splash.supportFragmentManager.findFragmentByTag("update")!!.requireView()
                .findViewById<android.view.View>(R.id.update_proceed).performClick()
            assertEquals("com.android.vending", shadowOf(splash).nextStartedActivity.`package`)
        } finally {
            updates.setUpdateNotAvailable()
        }
    }
}
