/*
 * Tests MainActivity's account and services tabs and its account menu against the local gateway.
 * loggedIn copies what the login chain leaves: a gateway user, the session, and a stored account
 * with its identity id marked bound. launch records the controller so tearDown can take the
 * activity down after each test. waitFor idles the main looper and sleeps in turns for up to 20 s
 * while gateway replies arrive. openMenu opens the bottom sheet inside AccountFragment and returns
 * its view. clickCell lays out the account strip and clicks one cell. Tests that switch or add
 * accounts read the account list from AccountProviderKotlin to choose cell positions.
 */
package com.mobile.android.infocert.section.main

import com.mobile.android.infocert.loginAsTheApp
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.mobile.android.infocert.App
import com.mobile.android.infocert.LocalGateway
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.network.NetworkManager
import com.mobile.android.infocert.util.AuthenticationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNfcAdapter
import com.mobile.android.infocert.authenticator.onboardingSpidStep
import com.mobile.android.infocert.section.spidonboarding.GenericOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.ui.OnBoardingActivity
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import com.mobile.android.infocert.section.login.ui.LoginActivity
import com.mobile.android.infocert.section.main.ui.account.ui.AccountFragment
import com.mobile.android.infocert.section.modify.ui.ModifyActivity
import com.mobile.android.infocert.section.modify.ui.alias.ChangeAliasActivity
import com.mobile.android.infocert.section.settings.ui.SettingsActivity
import com.mobile.android.infocert.util.widget.ModalMenuBottomSheetFragment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val server = LocalGateway.server

    /**
     * JUnit builds a new instance for each test, so this is null until launch() runs. tearDown
     * therefore uses safe calls.
     */
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        server.url()
        // each test has its own application: the provider must not keep the last one's context
        AccountProviderKotlin::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    // a MainActivity left running would also take the session's changes meant for the next test's
    @After
    fun tearDown() {
        // The calls follow the lifecycle order, pause, then stop, then destroy, so the activity
        // ends as it would at runtime.
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * The controller is stored before setup() runs, so tearDown can still find it if setup throws.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()

    /** What the login chain leaves behind: the session and the stored, bound, current account. */
    private fun loggedIn(user: String) {
        server.addUser(user, "Password1", false)
        loginAsTheApp(user)
        val provider = AccountProviderKotlin.getInstance(App.context)
        // The identity id comes from the gateway account, and marking the device bound lets
        // MainActivity open as it would after binding.
        provider.setIdentityId(NetworkManager.getInstance().ingaService.api.account(user).blockingFirst().identityId)
        provider.setDeviceBinded(true)
    }

    private fun waitFor(condition: () -> Boolean) {
        // The deadline is 20000 ms. Each round idles the looper, checks the condition and then
        // sleeps 20 ms.
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached")
    }

    private fun texts(rv: RecyclerView, id: Int) =
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun accountTabShowsTheProfileFromTheGateway() {
        loggedIn("home.profile")
        val activity = launch()
        val profile = activity.findViewById<RecyclerView>(R.id.profile_rv)
        // The profile list fills from a gateway call, so the test waits for all three rows before
        // reading the first two.
        waitFor { profile.childCount == 3 }
        assertEquals(listOf("Home Profile", "home.profile"), texts(profile, R.id.value_profile_tab).take(2))
        assertEquals("home.profile", activity.findViewById<TextView>(R.id.account_name).text.toString())
    }

    @Test
    fun servicesTabDropsEcommerceAndBadgesSpid() {
        loggedIn("home.services")
        // Three service codes are given after the status, but only two rows are expected:
        // ECOMMERCE is dropped, and the badge goes on the second row, the SPID one.
        server.setServices("home.services", "RUNNING", "SIGN", "ECOMMERCE", "SPID")
        val activity = launch()
        // Tab index 1 is the services tab. Its list appears only once the tab is selected, which
        // is why the wait checks for null with ?.
        activity.findViewById<TabLayout>(R.id.account_tabs).getTabAt(1)!!.select()
        waitFor { activity.findViewById<RecyclerView>(R.id.services_rv)?.childCount == 2 }
        val services = activity.findViewById<RecyclerView>(R.id.services_rv)
        assertEquals(listOf("Remote signature", "Digital identity"), texts(services, R.id.title_services_tab))
        assertTrue(services.getChildAt(1).findViewById<android.widget.ImageView>(R.id.icon_services_tab_badge).drawable != null)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.services_empty).visibility)
    }

    private fun openMenu(activity: MainActivity): View {
        activity.findViewById<View>(R.id.account_menu).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The bottom sheet belongs to AccountFragment, which is the primary navigation fragment
        // inside the nav host. Both casts fail the test if either fragment is missing.
        val account = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as AccountFragment
        return (account.childFragmentManager.findFragmentByTag(ModalMenuBottomSheetFragment.tag) as ModalMenuBottomSheetFragment).requireView()
    }

    private fun clickCell(menu: View, position: Int) {
        val strip = menu.findViewById<RecyclerView>(R.id.accountsRecyclerView)
        // Without a measure and layout pass the RecyclerView has bound no view holders, so
        // findViewHolderForAdapterPosition would return null.
        strip.measure(0, 0); strip.layout(0, 0, 2000, 200)
        strip.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun menuOpenWhileTheSystemRecreatesTheScreenClosesAndOpensAgain() {
        loggedIn("home.recreated")
        launch()
        openMenu(controller!!.get())
        // The menu is still open when the activity is recreated. After idling, it must be possible
        // to open it again and for it to work.
        val activity = controller!!.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        openMenu(activity).findViewById<View>(R.id.bottom_menu_settings).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun switchAccountFromTheStripShowsTheOtherProfile() {
        loggedIn("home.first")
        loggedIn("home.second")
        val activity = launch()
        val profile = activity.findViewById<RecyclerView>(R.id.profile_rv)
        // The account added last is current, so the profile has to show Home Second before the
        // strip is used.
        waitFor { profile.childCount == 3 && texts(profile, R.id.value_profile_tab)[0] == "Home Second" }
        val menu = openMenu(activity)
        val names = AccountProviderKotlin.getInstance(App.context).accounts.map { it.name }
        // The test takes the cell position to be the account's index in the provider's accounts
        // list.
        clickCell(menu, names.indexOf("home.first"))
        assertEquals("home.first", AccountProviderKotlin.getInstance(App.context).username)
        waitFor { texts(profile, R.id.value_profile_tab)[0] == "Home First" }
        assertEquals("home.first", activity.findViewById<TextView>(R.id.account_name).text.toString())
    }

    @Test
    fun twoAccountsWithoutTheCurrentFlagShowTheFirstOne() {
        loggedIn("home.older")
        loggedIn("home.newer")
        // as after an upgrade from a version that did not store which account is current
        AccountProviderKotlin.getInstance(App.context).accounts
            .forEach { android.accounts.AccountManager.get(App.context).setUserData(it, "keyAccountCurrent", null) }
        val activity = launch()
        assertEquals("home.older", activity.findViewById<TextView>(R.id.account_name).text.toString())
    }

    @Test
    fun addAccountCellOpensTheLoginForAnotherAccountUpToTwenty() {
        loggedIn("home.add")
        val activity = launch()
        val menu = openMenu(activity)
        val count = AccountProviderKotlin.getInstance(App.context).accounts.size
        // The strip holds one cell per account plus a final add cell, at position count.
        assertEquals(count + 1, menu.findViewById<RecyclerView>(R.id.accountsRecyclerView).adapter!!.itemCount)
        clickCell(menu, count)
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("IS_ADD_KEY", false))

        val provider = AccountProviderKotlin.getInstance(App.context)
        (count until 20).forEach { provider.saveAccount("home.more$it", "Password1") }
        assertEquals(20, openMenu(activity).findViewById<RecyclerView>(R.id.accountsRecyclerView).adapter!!.itemCount)
    }

    @Test
    fun menuEntriesOpenTheirScreens() {
        loggedIn("home.menu")
        val activity = launch()
        openMenu(activity).findViewById<View>(R.id.bottom_menu_change_password).performClick()
        val password = shadowOf(activity).nextStartedActivity
        assertEquals(ModifyActivity::class.java.name, password.component!!.className)
        // The default of -1 makes a missing extra fail the test. Mode 0 means the password change,
        // while the signature row below expects 1.
        assertEquals(0, password.getIntExtra("modifyMode", -1))
        openMenu(activity).findViewById<View>(R.id.bottom_menu_change_alias).performClick()
        assertEquals(ChangeAliasActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        openMenu(activity).findViewById<View>(R.id.bottom_menu_settings).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun logoutClosesTheGatewaySessionAndRemovesTheAccount() {
        loggedIn("home.logout")
        val activity = launch()
        openMenu(activity).findViewById<View>(R.id.bottom_menu_log_out).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val provider = AccountProviderKotlin.getInstance(App.context)
        waitFor { provider.getAccount("home.logout") == null }
        // The token still held in the session is sent directly to the gateway. The 401 shows the
        // gateway no longer accepts it.
        val token = AuthenticationManager.getInstance().session.accessToken
        val call = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(server.url() + "inga-rest/2.0/account/home.logout")
            .header("Authorization", "Bearer $token").build()).execute()
        assertEquals(401, call.code)
        waitFor { activity.isFinishing }
    }

    @Test
    fun signatureServiceRowOpensTheSignaturePinChange() {
        loggedIn("home.sign")
        // With a single SIGN service in WAITING state, the row must open ModifyActivity in mode 1
        // with a serviceId that starts with SIGN-.
        server.setServices("home.sign", "WAITING", "SIGN")
        val activity = launch()
        activity.findViewById<TabLayout>(R.id.account_tabs).getTabAt(1)!!.select()
        waitFor { activity.findViewById<RecyclerView>(R.id.services_rv)?.childCount == 1 }
        activity.findViewById<RecyclerView>(R.id.services_rv).getChildAt(0).performClick()
        val modify = shadowOf(activity).nextStartedActivity
        assertEquals(ModifyActivity::class.java.name, modify.component!!.className)
        assertEquals(1, modify.getIntExtra("modifyMode", -1))
        assertTrue(modify.getStringExtra("serviceId")!!.startsWith("SIGN-"))
    }

    @Test
    fun noServicesShowsThePlaceholder() {
        loggedIn("home.none")
        // With WAITING and no services the list is hidden and the placeholder is shown.
        server.setServices("home.none", "WAITING")
        val activity = launch()
        activity.findViewById<TabLayout>(R.id.account_tabs).getTabAt(1)!!.select()
        waitFor { activity.findViewById<View>(R.id.services_empty)?.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.services_rv).visibility)
    }

    @Test
    fun spidRowInErrorResetsTheOnboardingAndOpensIt() {
        loggedIn("home.spid")
        server.setServices("home.spid", "ERROR", "SPID")
        // NFC is reported as present both as a package feature and as adapter hardware before the
        // activity launches.
        shadowOf(App.context.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        val activity = launch()
        activity.findViewById<TabLayout>(R.id.account_tabs).getTabAt(1)!!.select()
        waitFor { activity.findViewById<RecyclerView>(R.id.services_rv)?.childCount == 1 }
        activity.findViewById<RecyclerView>(R.id.services_rv).getChildAt(0).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val onboarding = shadowOf(activity).nextStartedActivity
        assertEquals(OnBoardingActivity::class.java.name, onboarding.component!!.className)
        // The process instance id passed on is the letter P followed by the stored identity id,
        // and the stored onboarding step is reset to CHOOSE.
        assertEquals("P" + AccountProviderKotlin.getInstance(App.context).identiyId, onboarding.getStringExtra("keyProcessInstanceId"))
        assertEquals(GenericOnBoardingStep.CHOOSE, AccountProviderKotlin.getInstance(App.context).onboardingSpidStep)
    }
}
