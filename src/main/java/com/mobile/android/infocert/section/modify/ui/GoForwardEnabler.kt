/*
 * Consumer setting the goForward button's enabled state from each emitted flag, looking the button
 * up every time.
 */
package com.mobile.android.infocert.section.modify.ui

import android.view.View
import android.widget.Button
import com.mobile.android.infocert.R
import io.reactivex.functions.Consumer

internal class GoForwardEnabler(private val view: View) : Consumer<Boolean> {
    override fun accept(enabled: Boolean) {
        view.findViewById<Button>(R.id.goForward).isEnabled = enabled
    }
}
