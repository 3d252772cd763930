/*
 * Predicate passing confirm text of at least 8 characters; 7 fails.
 */
package com.mobile.android.infocert.section.modify.ui

import io.reactivex.functions.Predicate

internal object ConfirmPasswordLongEnough : Predicate<CharSequence> {
    override fun test(charSequence: CharSequence) = charSequence.length >= 8
}
