/*
 * Runs the second step of the modify flow, where the user enters the new value. A validity stream
 * shows or hides the continue button and error text, and a click hands the input to the view model
 * through setNewValue. Formal errors posted by the view model are shown through errorState, and an
 * empty field always clears the error. Navigation up goes back to the previous step.
 */
package com.mobile.android.infocert.section.modify.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.mobile.android.infocert.R;

import io.reactivex.functions.Consumer;

public class ModifyFragmentSecondStep extends BaseModifyFragment {

    public static final String TAG = "modify-1";

    public static Fragment createInstance() {
        return new ModifyFragmentSecondStep();
    }

    @OnClick(R.id.goForward)
    public void continueModifyProcess(final View v) {
        errorState(null);
        // The view model decides what follows; any formal error it posts reaches errorState
        // through the observer set in setupControlFlow.
        modifyViewModel.setNewValue(currentInputValue);
    }

    @Override
    protected View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.f_modify_section, container, false);
    }

    @Override
    protected void syncLocalView() {
        title.setText(modifyViewModel.getInputTypeTitleSecondStep());
        subtitle.setText(modifyViewModel.getInputTypeSubTitleSecondStep());
        inputWrapper.setHint(modifyViewModel.getInputHintSecondStep());
    }

    @Override
    protected void setupControlFlow() {
        combineFirstInputElementObservable().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(final Boolean valid) throws Exception {
                if (Boolean.TRUE.equals(valid)) {
                    errorState(null);
                    continueButton.setVisibility(View.VISIBLE);
                } else {
                    // Error text is shown only for non-empty invalid input; an empty field shows
                    // no error.
                    if (input.getText().toString().length() != 0) {
                        errorState(modifyViewModel.getInputTypeErrorSecondStep());
                    } else {
                        errorState(null);
                    }
                    continueButton.setVisibility(View.GONE);
                }
                // Runs after every emission, so emptying the field also clears an error that came
                // from the formal-error observer.
                inputEdited();
            }
        });

        // Observed with the fragment itself as lifecycle owner, not the view's.
        modifyViewModel.getFormalError().observe(this, this::errorState);
    }

    @Override
    protected void setupToolbar() {
        ((AppCompatActivity) (getActivity())).setSupportActionBar(toolbar);
        ((AppCompatActivity) (getActivity())).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) (getActivity())).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ((AppCompatActivity) (getActivity())).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Back goes to the previous step instead of finishing the activity.
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
    }

    @Override
    protected void inputEdited() {
        // Called from the validity handler; it only clears errors and never sets one.
        if (input.length() == 0) {
            errorState(null);
        }
    }
}
