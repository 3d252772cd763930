/*
 * Reports whether a character sequence is an acceptable alias, by deferring to
 * StringValidator.isValidAlias.
 */
package com.mobile.android.infocert.section.modify.ui.alias

import com.mobile.android.infocert.util.StringValidator

import io.reactivex.functions.Function

object AliasValidator : Function<CharSequence,Boolean>{
    override fun apply(t: CharSequence): Boolean {
        return StringValidator.isValidAlias(t)
    }

}
