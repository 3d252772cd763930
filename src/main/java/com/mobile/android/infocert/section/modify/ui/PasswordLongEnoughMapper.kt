/*
 * Maps text to a flag, true for 8 or more characters.
 */
package com.mobile.android.infocert.section.modify.ui

import io.reactivex.functions.Function

internal object PasswordLongEnoughMapper : Function<CharSequence, Boolean> {
    override fun apply(target: CharSequence) = target.length >= 8
}
