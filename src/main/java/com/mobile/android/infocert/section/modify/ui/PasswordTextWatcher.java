/*
 * Watches the password field while the new password is entered. After every edit it copies the
 * whole text into the fragment's currentInputValue and emits StringValidator's password check, so
 * the stream from combineFirstInputElementObservable gets one result per change, including an
 * empty field after deletion.
 */
package com.mobile.android.infocert.section.modify.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.mobile.android.infocert.util.StringValidator;

import io.reactivex.ObservableEmitter;

class PasswordTextWatcher implements TextWatcher {
    final BaseModifyFragment fragment;
    final ObservableEmitter emitter;

    PasswordTextWatcher(BaseModifyFragment fragment, ObservableEmitter emitter) {
        this.fragment = fragment;
        this.emitter = emitter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //does nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //does nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the text after the edit is applied, which is why the two earlier callbacks stay
        // empty.
        fragment.currentInputValue = s.toString();
        emitter.onNext(StringValidator.isValidPassword(fragment.currentInputValue));
    }
}
