/*
 * Takes a new password and its confirmation and passes both to the ModifyViewModel shared with the
 * activity. Text changes of the two fields are mapped to booleans and combined, and the combined
 * value drives the continue button. That subscription lives from onViewCreated to onDestroyView.
 * The button's click sends both texts to the view model, and the view model's formalError is shown
 * on the confirmation field.
 */
package com.mobile.android.infocert.section.modify.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.modify.viewmodel.ModifyViewModel
import com.mobile.android.infocert.util.KeyboardUtils
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Password mode's change step: the new password and its confirmation on one screen. The button is
 * enabled while the new password is long enough and the confirmation as long as it; the view model
 * checks both and sends the change.
 */
class ModifyFragmentChangePasswordStep : Fragment() {

    /**
     * Holds the subscription made in onViewCreated. clear() in onDestroyView disposes it but keeps
     * the container usable, so a recreated view can add a new one.
     */
    private val disposables = CompositeDisposable()

    companion object {
        @JvmStatic
        fun createInstance(): Fragment = ModifyFragmentChangePasswordStep()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_modify_change_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this step works on the same view model instance as the other
        // screens of that activity.
        val modifyViewModel = ViewModelProviders.of(requireActivity()).get(ModifyViewModel::class.java)
        val newPassword = view.findViewById<TextInputEditText>(R.id.newPasswordInput)
        val confirmPassword = view.findViewById<TextInputEditText>(R.id.confirmPasswordInput)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (requireActivity() as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        newPassword.setOnEditorActionListener(FocusConfirmPasswordOnNextAction(view))
        // combineLatest emits only after both sources have emitted at least once, then again on
        // every change of either. BothFieldsValid merges the two booleans, and the result goes to
        // GoForwardEnabler.
        disposables.add(Observable.combineLatest(
                Observable.create(NewPasswordChanges(view)).map(PasswordLongEnoughMapper),
                Observable.create(ConfirmPasswordChanges(view)).map(ConfirmMatchesNewPassword(view)),
                BothFieldsValid)
                .subscribe(GoForwardEnabler(view)))

        // Hides the keyboard first, then sets the new value before the confirmation value.
        view.findViewById<Button>(R.id.goForward).setOnClickListener {
            KeyboardUtils.hideKeyboard(activity)
            modifyViewModel.setNewValue(newPassword.text.toString())
            modifyViewModel.setConfirmValue(confirmPassword.text.toString())
        }
        // Observed with the view's lifecycle owner, so the observer is dropped along with the
        // view. The message becomes the confirmation field's error, and null clears it.
        modifyViewModel.formalError.observe(viewLifecycleOwner, Observer { confirmPassword.error = it })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the validity subscription so it stops updating a view that no longer exists.
        disposables.clear()
    }
}
