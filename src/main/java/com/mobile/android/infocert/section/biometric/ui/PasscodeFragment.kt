/*
 * Unlocks the app with the locally stored passcode. Events from a PinObservableSource over the
 * view go to ButtonEnabler, and the keyboard send action goes to CodeSendListener. On click the
 * typed digits are compared with the passcode held by AccountProviderKotlin: equal codes call
 * doLogin with the stored username and password, any other code puts the digits in error mode and
 * shows a toast. The subscription is disposed in onDestroyView.
 */
package com.mobile.android.infocert.section.biometric.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.section.login.viewmodel.LoginViewModel
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.widget.PasscodeDigitsView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import it.ixritia.mobile.sdk.StsCore

/**
 * The unlock code: a valid code equal to the stored passcode logs in again with the stored
 * credentials (the host activity follows LoginViewModel); another one shows the error.
 */
class PasscodeFragment : Fragment() {

    /**
     * Activity-scoped and fetched in onViewCreated, so it is the same instance the host activity
     * sees.
     */
    private lateinit var viewModel: LoginViewModel
    /**
     * Null until the view is created; disposed with the view.
     */
    private var pinDisposable: Disposable? = null

    companion object {
        fun createInstance() = PasscodeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_passcode, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity()).get(LoginViewModel::class.java)
        // The StsCore is obtained for PasscodeActivity with this fragment's saved state.
        viewModel.setStsCore(StsCore.getInstance(requireActivity(), PasscodeActivity::class.java, savedInstanceState))
        pinDisposable = Observable.create(PinObservableSource(view)).subscribe(ButtonEnabler(view))
        val pinDigits = view.findViewById<PasscodeDigitsView>(R.id.pinDigits)
        pinDigits.setMEditorListener(CodeSendListener(view))
        view.findViewById<Button>(R.id.doLogin).setOnClickListener {
            val accountProvider = AccountProviderKotlin.getInstance(requireContext())
            // Kotlin == compares string contents, not identity.
            if (pinDigits.passcodeDigits == accountProvider.passcode) {
                // Passes true as the last argument, where the username and password form passes
                // false.
                viewModel.doLogin(accountProvider.username, accountProvider.password, true)
            } else {
                pinDigits.setErrorMode(true)
                // On a wrong code the digits stay as typed; only error mode and the toast mark the
                // failure.
                AlertUtils.showErrorToast(requireActivity(), getString(R.string.passcode_wrong_error))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pinDisposable?.dispose()
    }
}
