/*
 * Collects the signature PIN. When the view is created, any PIN already held by the view model is
 * put back in the field. Each change then stores the new text in the view model and accepts it
 * only at exactly eight characters. Acceptance clears the error and enables continuing; otherwise
 * a non-empty PIN shows an error and the button is hidden.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.oneshot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class RegistrationSetPinFragment extends RegistrationBaseFragment {

    @BindView(R.id.pinInput) TextInputEditText pinEditText;
    @BindView(R.id.pinWrapper) TextInputLayout pinWrapper;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_set_pin_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs before setListener, whose first value stores the field's text: the restored text
        // then goes through the same validation and sets the error and button state.
        restoreState();
        setListener();
        return view;
    }

    private void restoreState() {
        // Nothing is restored on a first visit, when the view model holds no PIN.
        if(registrationViewModel.getSignaturePin() != null) {
            pinEditText.setText(registrationViewModel.getSignaturePin());
        }
    }

    private void setListener() {
        RxTextView.textChanges(pinEditText)
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence charSequence) throws Exception {
                        String pin = charSequence.toString();
                        registrationViewModel.setSignaturePin(pin);
                        // Only length is checked, not which characters: "12345678" passes, while
                        // "1234567" and "123456789" fail.
                        if (pin.length() == 8) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isValidPIN) {
                if (isValidPIN) {
                    hideError();
                    // The invalid branch only calls hideContinueButton, while this branch also
                    // sets getContinueButtonState to true.
                    registrationViewModel.getContinueButtonState().setValue(true);
                    registrationViewModel.showContinueButton();
                } else {
                    // An empty field gets no error, so a freshly opened screen doesn't show one,
                    // but the button is still hidden.
                    if (pinEditText.getText().toString().length() != 0) {
                        setError(getString(R.string.top_oneshot_set_signature_pin_1_signature_pin_error));
                    } else {
                        hideError();
                    }
                    registrationViewModel.hideContinueButton();
                }
            }
        });
    }

    private void setError(String error) {
        pinWrapper.setError(error);
    }

    private void hideError() {
        // Passing null clears the wrapper's error text.
        pinWrapper.setError(null);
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
