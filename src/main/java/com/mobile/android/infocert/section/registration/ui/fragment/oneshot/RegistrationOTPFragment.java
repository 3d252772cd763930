/*
 * Collects the one-time code for registration. Every edit stores the text in the view model and
 * checks it with StringValidator.isValidVerifyCode, which decides whether the field error and the
 * continue button are shown. The resend button, wired through click binding, asks the view model
 * to send a new code. setListener needs the bound EditText, so it runs only after binding in
 * onCreateView.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.oneshot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment;
import com.mobile.android.infocert.util.StringValidator;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class RegistrationOTPFragment extends RegistrationBaseFragment {

    @BindView(R.id.otpInput) EditText otpEditText;
    @BindView(R.id.otpInputWrapper) TextInputLayout otpWrapper;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_otp_layout_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        setListener();
        return view;
    }

    private void setListener() {
        // textChanges also emits the field's current text on subscribe, so an empty field at start
        // hides the continue button without showing an error.
        RxTextView.textChanges(otpEditText)
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence charSequence) throws Exception {
                        String otpCode = charSequence.toString();
                        // Stored on every change, valid or not, before the validation result is
                        // returned.
                        registrationViewModel.setOtp(otpCode);
                        return StringValidator.isValidVerifyCode(otpCode);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isValidOTP) {
                        if (isValidOTP) {
                            hideError();
                            registrationViewModel.showContinueButton();
                        } else {
                            // Only a non-empty invalid code shows the error; clearing the field
                            // removes the error, and the continue button is hidden in both cases.
                            if (otpEditText.getText().toString().length() != 0) {
                                setError(getString(R.string.confirm_identity_otp_validation));
                            } else {
                                hideError();
                            }
                            registrationViewModel.hideContinueButton();
                        }
                    }
                });
    }

    private void setError(String error) {
        otpWrapper.setError(error);
    }

    private void hideError() {
        // A null error clears the message on the TextInputLayout.
        otpWrapper.setError(null);
    }

    /**
     * Called through the click listener set up by the binding class.
     */
    @OnClick(it.soltaria.myinfocert.phoenix.R.id.resendOTPButton)
    public void resendOTP() {
        registrationViewModel.sendOtp();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected boolean hasMenu() {
        return true;
    }
}
