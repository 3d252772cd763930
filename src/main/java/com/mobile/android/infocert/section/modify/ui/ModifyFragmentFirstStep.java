/*
 * Runs the first step of a modify flow, where the user enters the current password or passcode
 * before choosing a new one. Continue clicks branch on the view model's modify mode. Password mode
 * checks the input against the stored account password unless an identity id is set. Passcode mode
 * checks it against the stored passcode and counts failed tries in the shared session. Any other
 * mode passes the input straight through. A validity stream shows or hides the continue button and
 * error text, and a logged-out signal from the view model restarts the activity task.
 */
package com.mobile.android.infocert.section.modify.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.authenticator.AccountProviderKotlin;
import com.mobile.android.infocert.util.AlertUtils;
import com.mobile.android.infocert.util.AuthenticationManager;
import com.mobile.android.infocert.util.NavUtil;
import com.mobile.android.infocert.util.Session;

import io.reactivex.disposables.CompositeDisposable;

public class ModifyFragmentFirstStep extends BaseModifyFragment {
    public static final String TAG = "home";

    /**
     * Holds the validity subscription made in setupControlFlow so it can be released when the view
     * is destroyed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ModifyFragmentFirstStep() {}

    public static Fragment createInstance() {
        return new ModifyFragmentFirstStep();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observed with the view's lifecycle owner, so the observer is removed with the view; only
        // a true value acts, and it resets the activity task.
        modifyViewModel.getLoggedOut().observe(getViewLifecycleOwner(), loggedOut -> {
            if(loggedOut) {
                NavUtil.resetTask(requireActivity());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() rather than dispose() releases the subscriptions but leaves the container
        // usable, so a recreated view can add a new one to this same final field.
        disposables.clear();
    }

    @OnClick(R.id.goForward)
    public void continueModifyProcess(final View v) {
        // Modes per the case comments: 0 is password and 2 is passcode; any other value, including
        // mode 1 used by the third step, takes the default branch.
        final int modifyMode = modifyViewModel.getModifyMode();
        switch (modifyMode) {
            // password
            case 0: {
                onContinuePasswordMode();
                break;
            }

            // passcode
            case 2: {
                onContinuePasscodeMode();
                break;
            }

            default: {
                onContinueDefaultMode();
                break;
            }
        }
    }

    private void onContinuePasswordMode() {
        // The input is rejected only when it differs from the stored password and no identity id
        // is set; with an identity id any input is accepted here.
        if (!currentInputValue.equals(AccountProviderKotlin.Companion
                .getInstance(requireContext())
                .getPassword()) && TextUtils.isEmpty(modifyViewModel.getIdentityId())) {
            // Error text appears only if the field has content, so an empty field shows no error.
            if (input.getText() != null && input.getText().toString().length() != 0) {
                errorState(modifyViewModel.getInputTypeErrorFirstStep());
            } else {
                errorState(null);
            }
            // Hiding the button forces another edit; the validity stream in setupControlFlow shows
            // it again on a valid emission.
            continueButton.setVisibility(View.GONE);
        } else {
            // The old password is stored only when an identity id exists; a local match without
            // one advances without storing it.
            if (!TextUtils.isEmpty(modifyViewModel.getIdentityId())) {
                modifyViewModel.setOldPassword(currentInputValue);
            }

            modifyViewModel.nextInputScreen();
        }
    }

    private void onContinuePasscodeMode() {
        // The session comes from a singleton, so the remaining-attempts counter carries over
        // between visits to this screen.
        final Session session = AuthenticationManager.getInstance().getSession();

        // A wrong passcode clears the digits and lowers the counter by one. For example, 2 becomes
        // 1 and shows the last-attempt dialog, 1 becomes 0 and logs out, and 3 becomes 2 and only
        // clears the digits.
        if (!currentInputValue.equals(AccountProviderKotlin.Companion.getInstance(requireContext()).getPasscode())) {
            passcodeDigits.clearDigits();
            int attemptsRemaining = session.getModifyPasscodeRemainingAttempts();
            session.setModifyPasscodeRemainingAttempts(--attemptsRemaining);
            // show alert on only 1 left
            if (attemptsRemaining == 1) {
                AlertUtils.showErrorDialog(requireContext(), getString(R.string.attention), getString(R.string.passcode_no_more_attempts_alert_body), getString(R.string.passcode_no_more_attempts_alert_button), null);
            } else if (attemptsRemaining == 0) {
                modifyViewModel.logout();
            }
        } else {
            // A correct passcode restores the attempt counter before the value is stored and the
            // flow advances.
            session.resetModifyPasscodeAttempts();
            modifyViewModel.setOldPasscode(currentInputValue);
            modifyViewModel.nextInputScreen();
        }
    }

    private void onContinueDefaultMode() {
        // No local check in this branch: the input is stored as the old passcode whatever the
        // mode, then the next screen opens.
        modifyViewModel.setOldPasscode(currentInputValue);
        modifyViewModel.nextInputScreen();
    }

    @Override
    protected void setupControlFlow() {
        // A true emission clears the error and shows the button. A false one is ignored in
        // password mode, where onContinuePasswordMode sets the error on click instead; other modes
        // show the error only for non-empty text and hide the button.
        disposables.add(combineFirstInputElementObservable().subscribe((valid) -> {
            if (Boolean.TRUE.equals(valid)) {
                errorState(null);
                continueButton.setVisibility(View.VISIBLE);
            } else if (modifyViewModel.getModifyMode() != 0) {
                if (input.getText() != null && input.getText().toString().length() != 0) {
                    errorState(modifyViewModel.getInputTypeErrorFirstStep());
                } else {
                    errorState(null);
                }
                continueButton.setVisibility(View.GONE);
            }
        }));
    }

    @Override
    protected void setupToolbar() {
        ((AppCompatActivity) (getActivity())).setSupportActionBar(toolbar);
        ((AppCompatActivity) (getActivity())).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) (getActivity())).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ((AppCompatActivity) (getActivity())).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Navigation up finishes the whole activity, since this is the first step.
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
    }

    @Override
    protected View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.f_modify_section, container, false);
    }

    @Override
    protected void syncLocalView() {
        title.setText(modifyViewModel.getInputTypeTitleFirstStep());
        subtitle.setText(modifyViewModel.getInputTypeSubTitleFirstStep());
        inputWrapper.setHint(modifyViewModel.getInputHintFirstStep());
        initViewState();
    }

    private void initViewState() {
        // The screen starts with no error and a hidden button until the validity stream reports
        // valid input.
        errorState(null);
        continueButton.setVisibility(View.GONE);
    }
}
