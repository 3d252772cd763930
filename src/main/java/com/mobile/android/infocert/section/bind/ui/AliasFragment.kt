/*
 * Collects the alias for the account being bound and hands it to the activity-scoped
 * BindViewModel. Each text change is mapped through AliasValidator to a Boolean that sets the
 * forward button's enabled state, and a click passes the current text to setAlias. Errors from the
 * view model go to AliasViewModelObserver. The text subscription lives from onViewCreated until
 * onDestroyView.
 */
package com.mobile.android.infocert.section.bind.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.jakewharton.rxbinding2.widget.RxTextView
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.bind.viewmodel.BindViewModel
import com.mobile.android.infocert.section.modify.ui.alias.AliasValidator
import io.reactivex.disposables.CompositeDisposable

/**
 * Asks the name the account is shown with; the button is enabled while AliasValidator accepts it.
 */
class AliasFragment : Fragment() {

    /**
     * Scoped to the host activity, so every fragment of that activity asking for BindViewModel
     * gets this same instance.
     */
    val viewModel: BindViewModel by activityViewModels()

    /**
     * Holds the text-change subscription, which captures the input and the button, so it must not
     * outlive the view.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // IS_ADD_KEY only picks the toolbar title: true shows bind_add_account_title, false shows
        // bind_title.
        fun createInstance(isAddKey: Boolean) = AliasFragment().apply { arguments = bundleOf("IS_ADD_KEY" to isAddKey) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_bind_alias, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the fragment was built without arguments, so it must be
        // created through createInstance.
        view.findViewById<TextView>(R.id.toolbar_title).setText(if (requireArguments().getBoolean("IS_ADD_KEY")) R.string.bind_add_account_title else R.string.bind_title)
        val input = view.findViewById<EditText>(R.id.aliasInput)
        val goForward = view.findViewById<Button>(R.id.goForward)
        // textChanges also emits the current text on subscribe, so the button starts in the state
        // AliasValidator gives for the initial text, before any typing.
        disposables.add(RxTextView.textChanges(input).map(AliasValidator).subscribe { goForward.isEnabled = it })
        goForward.setOnClickListener { viewModel.setAlias(input.text.toString()) }
        // Bound to the view lifecycle, so errors stop being delivered once the view is destroyed.
        viewModel.error.observe(viewLifecycleOwner, AliasViewModelObserver<String>(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose keeps the container usable, so a view created again can add a
        // new subscription.
        disposables.clear()
    }
}
