/*
 * RxJava BiFunction yielding true only when both validity flags are true.
 */
package com.mobile.android.infocert.section.modify.ui

import io.reactivex.functions.BiFunction

internal object BothFieldsValid : BiFunction<Boolean, Boolean, Boolean> {
    override fun apply(passwordValid: Boolean, confirmValid: Boolean) = passwordValid && confirmValid
}
