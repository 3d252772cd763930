/*
 * Turns edits of confirmPasswordInput into an RxJava stream of its full text. Each subscription
 * attaches its own TextWatcher and emits the whole content after every change, but not the text
 * already present when subscribing.
 */
package com.mobile.android.infocert.section.modify.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.mobile.android.infocert.R
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class ConfirmPasswordChanges(private val view: View) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        val input = view.findViewById<TextInputEditText>(R.id.confirmPasswordInput)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                emitter.onNext(s.toString())
            }
        }
        input.addTextChangedListener(watcher)
        // Removing the watcher on dispose keeps the field from calling into an emitter nobody
        // listens to anymore.
        emitter.setCancellable { input.removeTextChangedListener(watcher) }
    }
}
