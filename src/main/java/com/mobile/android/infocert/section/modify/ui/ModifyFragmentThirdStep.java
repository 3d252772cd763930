/*
 * Runs the final step of the modify flow, where the user confirms the new value. Once the view
 * model's data is ready, the button is relabelled as a confirm button and three sources are
 * observed. Response errors open a dialog, formal errors go on the input wrapper, and the combined
 * validity stream shows the button or gives mode-specific feedback. In the digit modes, errors are
 * flagged only once every digit has been entered. A click hides the keyboard and passes the input
 * to setConfirmValue.
 */
package com.mobile.android.infocert.section.modify.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.util.AlertUtils;
import com.mobile.android.infocert.util.KeyboardUtils;

public class ModifyFragmentThirdStep extends BaseModifyFragment {

    public static final String TAG = "modify-2";

    public static Fragment createInstance() {
        return new ModifyFragmentThirdStep();
    }


    @Override
    protected void syncLocalView() {
        title.setText(modifyViewModel.getInputTypeTitleThirdStep());
        subtitle.setText(modifyViewModel.getInputTypeSubTitleThirdStep());
        inputWrapper.setHint(modifyViewModel.getInputHintThirdStep());
        // Same layout as the other steps, but the button text is replaced with the confirm label.
        continueButton.setText(getString(R.string.change_password_confirm_button));
    }

    @Override
    protected void setupControlFlow() {
        observeCustomModel();
    }

    private void observeCustomModel() {
        modifyViewModel.getResponseError().observe(this, response -> {
            // The dialog's title is the app name and its body is the description of the error
            // response.
            AlertUtils.showErrorDialog(getActivity(), getString(R.string.soltariaAppName), response.getDescription(), null);
        });

        modifyViewModel.getFormalError().observe(this, (s) -> {
            // Formal errors are written straight to the input wrapper, unlike the other steps,
            // which go through errorState.
            inputWrapper.setError(s);
        });


        // Any false emission hides the button; the switch only picks the feedback to show. A mode
        // with no case here just hides the button.
        combineInputElementObservable().subscribe((Boolean valid) -> {
            if (valid) {
                errorState(null);
                continueButton.setVisibility(View.VISIBLE);
            } else {

                final int modifyValue = modifyViewModel.getModifyMode();
                switch (modifyValue) {

                    // password
                    case 0: {
                        final String fieldString = getString(R.string.change_password_3_password_validation);
                        errorState(fieldString);
                        break;
                    }

                    // passcode
                    case 2: {
                        String deviceTokenString = passcodeDigits.getPasscodeDigits();
                        // A passcode is flagged as wrong only at full length: 4 digits restore the
                        // normal subtitle in black, while 6 non-matching digits set error mode and
                        // turn the subtitle red.
                        if (deviceTokenString.length() == 6) {
                            passcodeDigits.setErrorMode(true);
                            subtitle.setText(R.string.change_signature_pin_3_password_validation);
                            subtitle.setTextColor(getResources().getColor(R.color.field_error_color, getContext().getTheme()));
                        } else {
                            passcodeDigits.setErrorMode(false);
                            subtitle.setText(R.string.change_device_pin_3_subtitle);
                            subtitle.setTextColor(getResources().getColor(R.color.black, getContext().getTheme()));
                        }
                        break;
                    }

                    // signature pin
                    case 1: {
                        String signatureTokenString = signaturePinDigits.getPasscodeDigits();
                        // The signature pin works the same way but at 8 digits.
                        if (signatureTokenString.length() == 8) {
                            signaturePinDigits.setErrorMode(true);
                            subtitle.setText(R.string.change_signature_pin_3_password_validation);
                            subtitle.setTextColor(getResources().getColor(R.color.field_error_color, getContext().getTheme()));
                        } else {
                            signaturePinDigits.setErrorMode(false);
                            subtitle.setText(R.string.change_signature_pin_3_subtitle);
                            subtitle.setTextColor(getResources().getColor(R.color.black, getContext().getTheme()));
                        }
                        break;
                    }
                }
                continueButton.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void setupToolbar() {
        ((AppCompatActivity) (getActivity())).setSupportActionBar(toolbar);
        ((AppCompatActivity) (getActivity())).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) (getActivity())).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ((AppCompatActivity) (getActivity())).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
    }

    @OnClick(R.id.goForward)
    public void continueModifyProcess(final View v) {
        errorState(null);
        // The soft keyboard is hidden before submitting.
        KeyboardUtils.hideKeyboard(getActivity());
        // Any response or formal error about this value reaches the screen through the observers
        // registered in observeCustomModel.
        modifyViewModel.setConfirmValue(currentInputValue);
    }

    @Override
    protected View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.f_modify_section, container, false);
    }

}
