/*
 * Gives the same press-to-reveal password toggle as InputVisibilePasswordTextLayout, but on a
 * plain TextInputLayout without the themed context and error styling that class inherits. Each
 * measure installs a touch handler on the toggle button. While the button is held the text is
 * shown, on release the password mask returns, and the caret is then moved to the end.
 */
package com.mobile.android.infocert.util.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.android.infocert.R;

public class LoginInputVisiblePasswordTextLayout extends TextInputLayout {

    public LoginInputVisiblePasswordTextLayout(Context context) {
        super(context);
    }

    public LoginInputVisiblePasswordTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // setupToogleButton is called after every measure, so the handler is set again on each
        // pass.
        setupToogleButton();
    }

    private void setupToogleButton() {
        CheckableImageButton checkableImageButton = findViewById(R.id.text_input_password_toggle);
        // With the click handler cleared, only the touch handler below changes the mask.
        checkableImageButton.setOnClickListener(null);
        checkableImageButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        if (getEditText().getText().length() != 0) {
                            // A null transformation method shows the characters as typed.
                            getEditText().setTransformationMethod(null);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (getEditText().getText().length() != 0) {
                            // Restores the dot mask on release; ACTION_MOVE and other actions fall
                            // to default and change nothing.
                            getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Applies after every event while there is text, keeping the caret at the end, for
                // example at position 8 for "secret12".
                if (getEditText().getText().length() != 0) {
                    int position = getEditText().getText().length();
                    getEditText().setSelection(position);
                }
                // Returning true consumes the whole gesture.
                return true;
            }
        });
    }
}
