/*
 * Builds a language picker that shows each entry of LocaleManager.AVAILABLE_LANGUAGES as a check
 * box, with the current language checked and not tappable. A tap on another language switches the
 * app locale and restarts SettingsActivity. onCreatePreferences builds the screen once. onResume
 * then re-syncs the checked state by position, so the screen order must match AVAILABLE_LANGUAGES.
 * onViewCreated styles the list and installs the toolbar. The shared state is
 * App.localeManager.language, which is read when the screen is built, on each resume and inside
 * every click listener.
 */
package com.mobile.android.infocert.section.settings.ui

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.get
import com.mobile.android.infocert.App
import com.mobile.android.infocert.section.settings.PreferenceDividerDecoration
import com.mobile.android.infocert.util.LocaleManager
import com.mobile.android.infocert.util.analytics.AnalyticsHelper
import com.mobile.android.infocert.util.analytics.Event
import com.mobile.android.infocert.util.analytics.EventBuilder
import com.mobile.android.infocert.util.analytics.Type
import com.pixplicity.easyprefs.library.Prefs
import it.soltaria.myinfocert.phoenix.R
import java.util.NoSuchElementException

class SoltaRiaSubPreferencesFragment : PreferenceFragmentCompat(){
    companion object{
        fun createInstance(): Fragment {
            val fragment = SoltaRiaSubPreferencesFragment()

            return fragment
        }
    }

    /**
     * Logs one SETTINGS_LANGUAGES ENTER event each time the fragment is created, before any
     * preference is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.getInstance(requireContext())
            .sendEvent(
                EventBuilder(
                    Event.SETTINGS_LANGUAGES,
                    Type.ENTER
                )
            )
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The screen is assembled in code rather than inflated from XML, so rootKey is ignored.
        val preferenceScreen = preferenceManager.createPreferenceScreen(preferenceManager.context);
        val preferenceList: List<CheckBoxPreference> = createPreferenceList()
        for (preference in preferenceList) {
            preferenceScreen.addPreference(preference)
        }
        this.setPreferenceScreen(preferenceScreen);

    }

    override fun onResume() {
        super.onResume()
        updatePreferenchCheckedState()
    }

    /**
     * Pairs screen position i with AVAILABLE_LANGUAGES[i]. This only holds because
     * createPreferenceList adds boxes in array order and nothing else is on the screen. Any other
     * preference type there would make the cast fail.
     */
    private fun updatePreferenchCheckedState() {
        val preferenceScreen: PreferenceGroup = preferenceScreen
        val count: Int = preferenceScreen.preferenceCount
        for (i in 0 until count){
            val preference: CheckBoxPreference = preferenceScreen[i] as CheckBoxPreference
            preference.isChecked = LocaleManager.AVAILABLE_LANGUAGES[i] == App.localeManager.language
            // Checked and selectable are always opposite, so the current language's box cannot be
            // clicked and never runs its own listener.
            preference.isSelectable = LocaleManager.AVAILABLE_LANGUAGES[i] != App.localeManager.language
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListView()
        setToolbar(view)
    }

    private fun setToolbar(view: View) {
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val toolbarTitle: TextView = view.findViewById(com.mobile.android.infocert.R.id.toolbar_title)
        toolbarTitle.text = resources.getString(com.mobile.android.infocert.R.string.settings_language_navigation_bar_title)
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (requireActivity() as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(com.mobile.android.infocert.R.drawable.ic_arrow_back)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        // The toolbar's up arrow simply delegates to the activity's back handling.
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Creates one check box per language, keyed by the language code. Its summary is taken from
     * AVAILABLE_LANGUAGES_STRINGS at the same index, so that array must be at least as long as
     * AVAILABLE_LANGUAGES.
     */
    private fun createPreferenceList(): List<CheckBoxPreference> {
        val resultList: MutableList<CheckBoxPreference> = ArrayList()
        val languagesStrings = LocaleManager.AVAILABLE_LANGUAGES_STRINGS
        for (lang in 0 until LocaleManager.AVAILABLE_LANGUAGES.size) {
            var context = preferenceManager.context
            val preference = CheckBoxPreference(context)
            preference.key = LocaleManager.AVAILABLE_LANGUAGES[lang]
            preference.icon = selectResources(lang)
            preference.summary = languagesStrings[lang]
            preference.widgetLayoutResource = com.mobile.android.infocert.R.layout.w_preference_check_box
            preference.isChecked =
                LocaleManager.AVAILABLE_LANGUAGES[lang] == App.localeManager.language
            preference.isSelectable =
                LocaleManager.AVAILABLE_LANGUAGES[lang] != App.localeManager.language
            // The listener searches resultList for the box whose key equals the current language,
            // unchecks it, then applies the tapped entry's key as the new locale. resultList is
            // captured while still being filled, but it holds every box by the time a click can
            // happen. If no key matches the current language, the loop ends and the throw below
            // runs.
            preference.onPreferenceClickListener =
                Preference.OnPreferenceClickListener { languageEntry: Preference ->
                    for (checkBox in resultList) {
                        if (checkBox.key == App.localeManager.language) {
                            checkBox.isChecked = false
                            App.context = App.localeManager.setNewLocale(activity, languageEntry.key)
                            // Sets the refresh_services flag so code reading it can reload
                            // services for the new language.
                            Prefs.putBoolean(
                                "refresh_services", true)
                            // Starting a fresh SettingsActivity and finishing this one rebuilds
                            // the screen under the context returned by setNewLocale.
                            startActivity(Intent(activity, SettingsActivity::class.java))
                            activity?.finishAfterTransition()
                            return@OnPreferenceClickListener true
                        }
                    }
                    throw NoSuchElementException("Collection contains no element matching the predicate.")
                }
            resultList.add(preference)
        }
        return resultList
    }


    /**
     * Maps indexes 0 to 4 to their flag drawables; any other index falls back to flag 0, so index
     * 5 shows ic_language_flag_0.
     */
    private fun selectResources(lang: Int): Drawable? {
        return ResourcesCompat.getDrawable(
            resources,
            when (lang) {
                0 -> com.mobile.android.infocert.R.drawable.ic_language_flag_0
                1 -> com.mobile.android.infocert.R.drawable.ic_language_flag_1
                2 -> com.mobile.android.infocert.R.drawable.ic_language_flag_2
                3 -> com.mobile.android.infocert.R.drawable.ic_language_flag_3
                4 -> com.mobile.android.infocert.R.drawable.ic_language_flag_4
                else -> com.mobile.android.infocert.R.drawable.ic_language_flag_0
            },
            context?.theme
        )
    }

    private fun setupListView() {
        // Adds 8dp of top and bottom padding converted to pixels and truncated by toInt. At
        // density 2.0 this gives 16px, and at density 1.5 it gives 12px.
        listView.setPadding(0, TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            resources.displayMetrics
        ).toInt(), 0, TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            resources.displayMetrics
        ).toInt())
        // Draws dividers through PreferenceDividerDecoration. The built-in divider is cleared on
        // the next line, so only one set of lines is shown.
        listView.addItemDecoration(PreferenceDividerDecoration(context).drawBetweenItems(true));
        setDivider(null)
        listView.isFocusable = false
    }

}
