/*
 * Feeds the signature PIN confirmation step. Each value is copied into the fragment's
 * currentInputValue, and both complete and incomplete codes emit the view model's
 * checkConfirmValue result into the stream from combineInputElementObservable.
 */
package com.mobile.android.infocert.section.modify.ui;

import com.mobile.android.infocert.util.widget.PasscodeDigitsView;

import io.reactivex.ObservableEmitter;

class SignaturePinConfirmListener implements PasscodeDigitsView.OnPFCodeListener {
    final BaseModifyFragment fragment;
    final ObservableEmitter emitter;

    SignaturePinConfirmListener(BaseModifyFragment fragment, ObservableEmitter emitter) {
        this.fragment = fragment;
        this.emitter = emitter;
    }

    @Override
    public void onCodeCompleted(String value) {
        fragment.currentInputValue = value;
        emitter.onNext(fragment.modifyViewModel.checkConfirmValue(fragment.currentInputValue));
    }

    @Override
    public void onCodeNotCompleted(String value) {
        // A code reported as not complete still produces a confirm result.
        onCodeCompleted(value);
    }

    @Override
    public void onCodeInserted(String value) {
        // Stores the value without emitting.
        fragment.currentInputValue = value;
    }
}
