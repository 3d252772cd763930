/*
 * Screen for changing an alias: it inflates a layout and places a new ChangeAliasFragment inside
 * it.
 */
package com.mobile.android.infocert.section.modify.ui.alias

import android.os.Bundle

import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.base.ui.BaseStateActivity
import com.mobile.android.infocert.util.transactionTo

class ChangeAliasActivity : BaseStateActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_bind)
        // The fragment is created through its factory and passed to transactionTo with false and a
        // fixed tag.
        transactionTo(ChangeAliasFragment.createInstance(),false,"change-alias-tag")
    }

}
