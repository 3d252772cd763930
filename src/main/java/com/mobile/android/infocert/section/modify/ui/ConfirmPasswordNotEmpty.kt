/*
 * Predicate passing non-empty text; a lone space passes because nothing is trimmed.
 */
package com.mobile.android.infocert.section.modify.ui

import android.text.TextUtils
import io.reactivex.functions.Predicate

internal object ConfirmPasswordNotEmpty : Predicate<CharSequence> {
    override fun test(sequence: CharSequence) = !TextUtils.isEmpty(sequence)
}
