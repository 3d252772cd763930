/*
 * Prefills the input with the alias stored by the account provider. It re-checks the text with
 * AliasValidator on every change to enable or disable the continue button. On press it stores the
 * typed alias and finishes the activity. The text subscription lasts from onViewCreated to
 * onDestroyView.
 */
package com.mobile.android.infocert.section.modify.ui.alias

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding2.widget.RxTextView
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import io.reactivex.disposables.CompositeDisposable

/**
 * Edits the name the current account is shown with; the button is enabled while AliasValidator
 * accepts the text, and saving closes the screen.
 */
class ChangeAliasFragment : Fragment() {

    private val disposables = CompositeDisposable()

    companion object {
        fun createInstance() = ChangeAliasFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_bind_alias, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val provider = AccountProviderKotlin.getInstance(requireContext())
        view.findViewById<TextView>(R.id.toolbar_title).setText(R.string.change_alias_title)
        val input = view.findViewById<EditText>(R.id.aliasInput)
        val goForward = view.findViewById<Button>(R.id.goForward)
        // The text is set before subscribing, and RxTextView.textChanges emits the current text on
        // subscription, so the button state matches the prefilled alias at once.
        input.setText(provider.getAlias())
        disposables.add(RxTextView.textChanges(input).map(AliasValidator).subscribe { goForward.isEnabled = it })
        goForward.setOnClickListener {
            // Stores the text exactly as typed; whatever AliasValidator accepted is what gets
            // saved.
            provider.setAlias(input.text.toString())
            requireActivity().finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the text-change subscription with the view; the composite stays reusable if the
        // view is created again.
        disposables.clear()
    }
}
