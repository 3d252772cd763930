/*
 * Listens to the signature PIN digit view while the new PIN is entered. It copies each value into
 * the fragment's currentInputValue and, for complete or incomplete codes, emits StringValidator's
 * signature PIN check into the stream from combineFirstInputElementObservable.
 */
package com.mobile.android.infocert.section.modify.ui;

import com.mobile.android.infocert.util.StringValidator;
import com.mobile.android.infocert.util.widget.PasscodeDigitsView;

import io.reactivex.ObservableEmitter;

class SignaturePinCodeListener implements PasscodeDigitsView.OnPFCodeListener {
    final BaseModifyFragment fragment;
    final ObservableEmitter emitter;

    SignaturePinCodeListener(BaseModifyFragment fragment, ObservableEmitter emitter) {
        this.fragment = fragment;
        this.emitter = emitter;
    }

    @Override
    public void onCodeCompleted(String value) {
        fragment.currentInputValue = value;
        emitter.onNext(StringValidator.isValidSignaturePin(fragment.currentInputValue));
    }

    @Override
    public void onCodeNotCompleted(String value) {
        // An incomplete code is checked the same way, so a result is emitted either way.
        onCodeCompleted(value);
    }

    @Override
    public void onCodeInserted(String value) {
        // Only stores the value; a single inserted digit emits nothing.
        fragment.currentInputValue = value;
    }
}
