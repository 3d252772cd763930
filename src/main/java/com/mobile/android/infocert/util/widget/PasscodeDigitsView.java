/*
 * Turns an EditText into a masked numeric code field whose length comes from its LengthFilter. A
 * TextWatcher sorts each change into completed, inserted or not completed for the
 * OnPFCodeListener, and the keyboard's send action is forwarded to the OnEditorListener. The
 * layout's maxLength is already installed as a LengthFilter when super returns, so getDigitsCount
 * can read it; when there is none, a 6-digit filter is installed.
 */
package com.mobile.android.infocert.util.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field for a numeric code (passcode 6 digits, signature PIN or OTP 8: android:maxLength in the
 * layout, 6 when unset). It tells its listener each digit typed or removed and when the code is
 * complete; the keyboard's send action is passed to the editor listener.
 */
public class PasscodeDigitsView extends AppCompatEditText {

    public interface OnPFCodeListener {
        void onCodeCompleted(String code);

        void onCodeNotCompleted(String code);

        void onCodeInserted(String code);
    }

    public interface OnEditorListener {
        void onCodeSend();
    }

    private OnPFCodeListener mListener;
    private OnEditorListener mEditorListener;
    private ColorStateList normalColors;

    public PasscodeDigitsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setImeOptions(EditorInfo.IME_ACTION_SEND);
        if (getDigitsCount() == 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }
        // The colours are read after super has applied the layout's text colour, so
        // setErrorMode(false) can restore them after red.
        normalColors = getTextColors();
        setOnEditorActionListener((v, actionId, event) -> {
            if (mEditorListener != null) {
                mEditorListener.onCodeSend();
            }
            // Returning true consumes every editor action, so the default handling of the send
            // action is skipped even when no listener is set.
            return true;
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener == null) return;
                String code = s.toString();
                // Completion is checked before direction. With 6 digits, typing the sixth gives
                // onCodeCompleted, typing the fourth gives onCodeInserted, and deleting from
                // "12345" to "1234" (count 0, before 1) gives onCodeNotCompleted. A paste that
                // fills the field in one step also counts as completed.
                if (code.length() == getDigitsCount()) {
                    mListener.onCodeCompleted(code);
                } else if (count > before) {
                    mListener.onCodeInserted(code);
                } else {
                    mListener.onCodeNotCompleted(code);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private int getDigitsCount() {
        // The first LengthFilter decides the count. A result of 0 means there is no length limit,
        // and the constructor then replaces it with 6.
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return 0;
    }

    public void setMListener(OnPFCodeListener listener) {
        mListener = listener;
    }

    public void setMEditorListener(OnEditorListener listener) {
        mEditorListener = listener;
    }

    public void setErrorMode(boolean error) {
        if (error) {
            setTextColor(Color.RED);
        } else {
            setTextColor(normalColors);
        }
    }

    /**
     * setText runs through the TextWatcher, so clearing "123" notifies onCodeNotCompleted, and
     * setPasscodeDigits notifies the listener in the same way.
     */
    public void clearDigits() {
        setText("");
    }

    public void setPasscodeDigits(String code) {
        setText(code);
    }

    public String getPasscodeDigits() {
        return getText() == null ? "" : getText().toString();
    }
}
