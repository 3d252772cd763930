package com.mobile.android.infocert.section.settings.ui

import android.os.Bundle

import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.base.ui.BaseStateActivity
import com.mobile.android.infocert.util.transactionTo

/**
 * Hosts the settings; the language entry opens SoltaRiaSubPreferencesFragment in the same container
 * (the preference's fragment attribute).
 */
class SettingsActivity : BaseStateActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_settings)
        if (savedInstanceState == null) {
            transactionTo(SoltaRiaPreferenceFragment.createInstance(), "settings")
        }
    }
}
