/*
 * Builds the settings screen from an XML preference resource and connects each entry to its
 * behaviour once the view exists. onCreate logs an analytics entry event. onViewCreated then sets
 * up the toolbar and back handling, the biometric, language, passcode and version entries, and the
 * list styling. The push entry is handled in onResume instead, so its visibility is checked again
 * each time the screen returns. Every preference is found by key, and nothing happens if a key is
 * missing.
 */
package com.mobile.android.infocert.section.settings.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference

import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.main.MainActivity
import com.mobile.android.infocert.section.settings.PreferenceDividerDecoration
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.CommonUtil
import com.mobile.android.infocert.util.LocaleManager
import com.mobile.android.infocert.util.NavUtil
import com.mobile.android.infocert.util.analytics.AnalyticsHelper
import com.mobile.android.infocert.util.analytics.Event
import com.mobile.android.infocert.util.analytics.EventBuilder
import com.mobile.android.infocert.util.analytics.Type
import com.mobile.android.infocert.util.touchid.BiometricUtils
import com.pixplicity.easyprefs.library.Prefs

class SoltaRiaPreferenceFragment: PreferenceFragmentCompat() {

    companion object {
        /**
         * Takes no arguments; the fragment reads what it shows from preferences and app-wide
         * objects when its view is built.
         */
        fun createInstance(): Fragment {
            return SoltaRiaPreferenceFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs the settings-entry event once each time the fragment is created, not each time it
        // resumes.
        AnalyticsHelper.getInstance(requireContext()).sendEvent(EventBuilder(Event.SETTINGS, Type.ENTER))
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Inflates the hierarchy holding the keys looked up below: push, pin, language, touchId
        // and version. rootKey lets a nested screen start from a sub-node.
        setPreferencesFromResource(R.xml.app_preference, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These steps run after super.onViewCreated because they need the inflated toolbar views
        // and the preference list created by the base class.
        setToolbar(view)
        setTouchIdPreference()
        setLanguagePreference()
        setPinPreference()
        setAppVersionPreference()
        setupListView()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume rather than once, since the user can change notification permission
        // outside the app while this screen is paused.
        setPushNotificationAlert()
    }

    private fun setPushNotificationAlert() {
        // Does nothing when the fragment has no context, that is, when it is not attached.
        context?.let { ctx ->
            val switchNotifications = preferenceManager.findPreference("push") as Preference?
            switchNotifications?.isVisible = !NotificationManagerCompat.from(ctx).areNotificationsEnabled()
            switchNotifications?.setOnPreferenceClickListener {
                // Offers a cancel button or a jump to the system notification settings; the second
                // button's label reuses the settings title string.
                AlertUtils.showDoubleChoiceDialog(ctx,
                        getString(R.string.push_notification_permission_title),
                        getString(R.string.push_notification_disabled),
                        getString(R.string.logout_confirm_dialog_cancel),
                        getString(R.string.settings_navigation_bar_title),
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        },
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                            NavUtil.launchNotificationSettings(ctx)
                        }
                )
                // Returning true marks the click as handled.
                true
            }
        }
    }

    private fun setToolbar(view: View) {
        val toolbar: Toolbar = view.findViewById(it.soltaria.myinfocert.phoenix.R.id.toolbar)
        val toolbarTitle: TextView = view.findViewById(R.id.toolbar_title)

        toolbarTitle.text = resources.getString(R.string.settings_navigation_bar_title)

        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (requireActivity() as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)

        // When enabled, back restarts the main screen in a fresh task
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, Prefs.getBoolean("refresh_services", false)) {
            // The callback starts enabled only if refresh_services is true when the view is
            // created, and that flag is read just once. Otherwise the default back behaviour
            // applies. NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, and the
            // current activity then finishes with its exit transition.
            val intent = Intent(activity, MainActivity::class.java)
                    .apply { this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK }

            startActivity(intent)
            activity?.finishAfterTransition()
        }
    }

    private fun setPinPreference() {
        val switchLanguage = preferenceManager.findPreference("pin") as Preference?
        switchLanguage?.setOnPreferenceClickListener {
            // Opens the passcode change flow.
            NavUtil.launchChangePasscode(activity)
            true
        }
    }

    private fun setLanguagePreference() {
        val switchLanguage = preferenceManager.findPreference("language") as Preference?
        switchLanguage?.let {
            val localeManager = App.localeManager
            val curLanguage = localeManager.getLanguage()
            // The summary is the display name at the same index as the current language code. For
            // example, a code at index 1 of AVAILABLE_LANGUAGES shows entry 1 of
            // AVAILABLE_LANGUAGES_STRINGS, so the two arrays must stay aligned.
            val index = LocaleManager.AVAILABLE_LANGUAGES.toList().indexOf(curLanguage)

            // A code not in the list gives index -1, which falls back to the fixed English label
            // instead of indexing out of range.
            switchLanguage.summary = if (index >= 0) {
                LocaleManager.AVAILABLE_LANGUAGES_STRINGS[
                        LocaleManager.AVAILABLE_LANGUAGES.toList().indexOf(curLanguage)]
            } else {
                "English"
            }
        }
    }

    private fun setTouchIdPreference() {
        val switchIdTouch = preferenceManager.findPreference("touchId") as SwitchPreference?
        switchIdTouch?.let {
            // The switch is greyed out rather than hidden when biometrics are unavailable on the
            // device.
            switchIdTouch.isEnabled = BiometricUtils.isBiometricAvailableOnDevice(switchIdTouch.context)
        }
    }

    private fun setupListView() {
        val defaultListView = listView

        // Converts 8dp to pixels for the current screen density; for example, 8 × 2.0 = 16 px at
        // density 2.
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            resources.displayMetrics
        ).toInt()
        defaultListView.setPadding(0, padding, 0, padding)

        defaultListView.addItemDecoration(PreferenceDividerDecoration(context).drawBetweenItems(true))
        // The built-in divider is turned off so that only the decoration added above draws
        // separators, avoiding double lines.
        this.setDivider(null)

        defaultListView.isFocusable = false
    }

    private fun setAppVersionPreference() {
        val switchVersion = preferenceManager.findPreference("version") as Preference?
        switchVersion?.let {
            // Fills the format with the version name first, then the version code; this order must
            // match the placeholders in settings_app_version_summary.
            switchVersion.summary = getString(
                R.string.settings_app_version_summary,
                CommonUtil.getAppVersionName(switchVersion.context),
                CommonUtil.getAppVersionCode(switchVersion.context)
            )
        }
    }
}
