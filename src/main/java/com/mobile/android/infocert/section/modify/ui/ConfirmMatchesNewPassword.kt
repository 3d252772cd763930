/*
 * Maps confirm text to whether it exactly equals newPasswordInput's current text, which is looked
 * up in the view on every call.
 */
package com.mobile.android.infocert.section.modify.ui

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.mobile.android.infocert.R
import io.reactivex.functions.Function

internal class ConfirmMatchesNewPassword(private val view: View) : Function<CharSequence, Boolean> {
    override fun apply(target: CharSequence) = target.toString() == view.findViewById<TextInputEditText>(R.id.newPasswordInput).text.toString()
}
