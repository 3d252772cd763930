/*
 * Base screen for the steps of a change flow in which the user enters a new password, signature
 * PIN or passcode, chosen by the mode held in the activity-scoped ModifyViewModel. onCreateView
 * shows the one input widget that matches the mode and prepares a delayed task that focuses it;
 * onResume posts that task and onPause cancels it. Subclasses fill in their texts through
 * syncLocalView and build their validity stream from one of the two combine methods. Those streams
 * record what the user typed in currentInputValue, which the listener classes in this package
 * write directly.
 */
package com.mobile.android.infocert.section.modify.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.modify.viewmodel.ModifyViewModel;
import com.mobile.android.infocert.util.AlertUtils;
import com.mobile.android.infocert.util.KeyboardUtils;
import com.mobile.android.infocert.util.arch.BaseInputFragment;
import com.mobile.android.infocert.util.widget.PasscodeDigitsView;

import io.reactivex.Observable;

public abstract class BaseModifyFragment extends BaseInputFragment {

    @BindView(R.id.title)
    TextView title;

    @BindView(it.soltaria.myinfocert.phoenix.R.id.subtitle)
    TextView subtitle;

    @BindView(it.soltaria.myinfocert.phoenix.R.id.toolbar_title)
    TextView sectiontitle;

    @BindView(R.id.input)
    TextInputEditText input;

    /**
     * True until the focus task has shown the keyboard once for this view, so later resumes only
     * restore focus.
     */
    boolean isFirstRun;

    Handler handler;
    Runnable runnable;

    @BindView(it.soltaria.myinfocert.phoenix.R.id.goForward)
    Button continueButton;

    @BindView(R.id.progressView)
    View progress;

    @BindView(R.id.inputWrapper)
    TextInputLayout inputWrapper;

    @BindView(R.id.signaturePinDigits)
    PasscodeDigitsView signaturePinDigits;

    @BindView(R.id.passcodeDigits)
    PasscodeDigitsView passcodeDigits;

    ModifyViewModel modifyViewModel;

    /**
     * Last value typed in the active input. The listener classes and the confirm text stream write
     * it, and subclasses read it.
     */
    String currentInputValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Scoped to the activity, so every step fragment and ModifyActivity share the same mode,
        // step and response state.
        modifyViewModel = ViewModelProviders.of(getActivity()).get(ModifyViewModel.class);

        // Must run after super.onCreateView, which binds the views it changes.
        modifyInputField();

        modifyViewModel.getMessageError().observe(getViewLifecycleOwner(), messageError ->
            AlertUtils.showErrorToast(requireActivity(), messageError)
        );

        handler = new Handler();
        isFirstRun = true;
        // Runs one second after each onResume. isVisible keeps it from acting on a hidden
        // fragment, and getCurrentInputView throws if the mode is outside 0 to 2.
        runnable = () -> {
            if (isVisible()) {
                getCurrentInputView().requestFocus();
                if (isFirstRun) {
                    KeyboardUtils.showKeyboard(requireActivity());
                    isFirstRun = false;
                }
            }
        };

        return root;
    }

    // Modes: 0 = password, 1 = signature PIN, 2 = passcode
    private void modifyInputField() {
        // Exactly one of the three widgets stays visible for mode 0, 1 or 2; any other mode hides
        // all three.
        inputWrapper.setVisibility(modifyViewModel.getModifyMode() == 0 ? View.VISIBLE : View.GONE);
        signaturePinDigits.setVisibility(modifyViewModel.getModifyMode() == 1 ? View.VISIBLE : View.GONE);
        passcodeDigits.setVisibility(modifyViewModel.getModifyMode() == 2 ? View.VISIBLE : View.GONE);
    }

    private View getCurrentInputView() {
        switch (modifyViewModel.getModifyMode()) {
            case 0:
                return input;
            case 1:
                return signaturePinDigits;
            case 2:
                return passcodeDigits;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the subclass texts first, then the input type, which also installs the editor
        // action listener on input in every mode.
        syncLocalView();
        setupInputType();

        sectiontitle.setText(modifyViewModel.getSectionTitle());
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the pending focus task keeps it from firing after the screen has left the
        // foreground.
        handler.removeCallbacks(runnable);
        KeyboardUtils.hideKeyboard(requireActivity());
    }

    @Override
    protected void observeModel() {

    }

    @Override
    protected void setupControlFlow() {
    }

    @Override
    protected void setupToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The toolbar arrow closes the whole activity rather than going back one step.
        toolbar.setNavigationOnClickListener((click) -> getActivity().finish());
    }

    private void setupInputType() {
        if (modifyViewModel.getModifyMode() == 0) {
            // Makes the field a masked text field in password mode only; the PIN and passcode
            // modes use the digit views and keep input hidden.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Set after the input type, so this sans-serif face is the one in effect on the field.
            input.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
        input.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Only the GO key is consumed. The continue button is clicked only while shown, so a
            // hidden button never fires from the keyboard.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                KeyboardUtils.hideKeyboard(getActivity());
                if (continueButton.isShown()) {
                    continueButton.performClick();
                }
                handled = true;
            }
            return handled;
        });
    }

    /**
     * A null error clears the wrapper's error, a non-empty one shows it, and an empty string
     * leaves the current error untouched.
     */
    protected void errorState(String error) {
        if (error != null) {
            if (!TextUtils.isEmpty(error)) {
                inputWrapper.setError(error);
            }
        } else {
            inputWrapper.setError(null);
        }
    }

    protected abstract void syncLocalView();

    /**
     * Stream for entering the new value. Each source registers a listener that checks the value
     * against the format rule for its kind and emits the result. Listeners are registered on all
     * three widgets whatever the mode, and the merged stream carries results from any of them.
     */
    protected Observable<Boolean> combineFirstInputElementObservable() {
        Observable<Boolean> observablePassword = Observable.create(emitter -> {
            input.addTextChangedListener(new PasswordTextWatcher(this, emitter));
        });

        Observable<Boolean> observableSignature = Observable.create(emitter -> {
            SignaturePinCodeListener onPFCodeListener =
                    new SignaturePinCodeListener(this, emitter);

            signaturePinDigits.setMListener(onPFCodeListener);
        });

        Observable<Boolean> observablePasscode = Observable.create(emitter -> {
            PasscodeCodeListener onPFCodeListener =
                    new PasscodeCodeListener(this, emitter);

            passcodeDigits.setMListener(onPFCodeListener);
        });

        return Observable.mergeArray(observablePassword, observableSignature, observablePasscode);
    }

    /**
     * Stream for confirming the value. Every source emits the view model's checkConfirmValue
     * result for the current text. Unlike the first-step stream, the password source uses
     * RxTextView.textChanges, which also emits the field's current text as soon as it is
     * subscribed.
     */
    protected Observable<Boolean> combineInputElementObservable() {
        Observable<Boolean> observablePassword = RxTextView.textChanges(input).map(charSequence -> {
            currentInputValue = charSequence.toString();
            return modifyViewModel.checkConfirmValue(currentInputValue);
        });

        Observable<Boolean> observableSignature = Observable.create(emitter -> {
            SignaturePinConfirmListener onPFCodeListener =
                    new SignaturePinConfirmListener(this, emitter);
            signaturePinDigits.setMListener(onPFCodeListener);
        });

        Observable<Boolean> observablePasscode = Observable.create(emitter -> {
            PasscodeConfirmListener onPFCodeListener =
                    new PasscodeConfirmListener(this, emitter);
            passcodeDigits.setMListener(onPFCodeListener);
        });


        return Observable.mergeArray(observablePassword, observableSignature, observablePasscode);
    }
}
