/*
 * Text input layout that always applies InputFieldTheme and its own hint and error text styles.
 * setError also switches the hint to the error style while an error is shown, and back when it is
 * cleared. It enables or disables the error view, and adds 4 px of top padding to the error view
 * once each time it is shown, tracked by a flag.
 */
package com.mobile.android.infocert.util.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.android.infocert.R;

public class MySoltaRiaTextInputLayout extends TextInputLayout {

    /**
     * Ensures the 4 px top padding is added only once per error view. Without it, repeated setError calls would
     * stack it to 8, 12 and so on.
     */
    private boolean extraErrorPaddingAdded = false;

    public MySoltaRiaTextInputLayout(Context context) {
        // The theme wraps the caller's context, so every constructor applies InputFieldTheme
        // whatever context is passed.
        super(new ContextThemeWrapper(context, R.style.InputFieldTheme));
        init();
    }

    public MySoltaRiaTextInputLayout(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.InputFieldTheme), attrs);
        init();
    }

    public MySoltaRiaTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(new ContextThemeWrapper(context, R.style.InputFieldTheme), attrs, defStyleAttr);
        init();
    }

    private void init() {
        setupColorState();
        // At construction there may be no error view yet, in which case this returns and the
        // padding waits for the first setError.
        setExtraErrorPadding();
    }

    private void setExtraErrorPadding() {
        if (extraErrorPaddingAdded) {
            return;
        }

        View textInputError = findViewById(R.id.textinput_error);
        if (textInputError == null) {
            return;
        }

        // Only the top padding grows; for example 2 px becomes 6 px.
        textInputError.setPadding(
                textInputError.getPaddingLeft(),
                textInputError.getPaddingTop() + 4,
                textInputError.getPaddingRight(),
                textInputError.getPaddingBottom()
        );

        extraErrorPaddingAdded = true;
    }

    private void setupColorState() {
        setErrorTextAppearance(R.style.ErrorTextAppearance);
        setHintTextAppearance(R.style.HintTextAppearance);
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        super.setError(error);
        // Null and "" both count as no error.
        boolean show = !TextUtils.isEmpty(error);
        // setErrorState runs before setErrorEnabled; when clearing, it resets the flag and the
        // error view is disabled right after.
        setErrorState(show);
        setErrorEnabled(show);
        // Called again after setErrorEnabled(true) so the padding reaches the error view once it
        // exists; the flag stops a second 4 px if setErrorState already added it.
        setExtraErrorPadding();
    }

    private void setErrorState(boolean inErrorState) {
        if (inErrorState) {
            // The hint takes the error text style while an error is shown.
            setHintTextAppearance(R.style.ErrorTextAppearance);
            setExtraErrorPadding();
        } else {
            setHintTextAppearance(R.style.HintTextAppearance);
            // The error view is removed when errors are disabled, so a later one needs padding again.
            extraErrorPaddingAdded = false;
        }
    }
}
