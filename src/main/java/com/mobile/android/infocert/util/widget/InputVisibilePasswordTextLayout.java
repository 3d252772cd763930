/*
 * Text input layout, themed through its parent class, whose password toggle shows the text only
 * while the button is held. Each measure pass finds the toggle button, drops its click handler and
 * installs a touch handler. Pressing removes the mask, releasing restores it, and the caret is
 * kept at the end of the text.
 */
package com.mobile.android.infocert.util.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.internal.CheckableImageButton;
import com.mobile.android.infocert.R;

public class InputVisibilePasswordTextLayout extends MySoltaRiaTextInputLayout {

    public InputVisibilePasswordTextLayout(Context context) {
        super(context);
    }

    public InputVisibilePasswordTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure, so the listener is replaced on each pass and is in place once the
        // toggle exists.
        setupToogleButton();
    }


    private void setupToogleButton() {
        CheckableImageButton checkableImageButton = findViewById(R.id.text_input_password_toggle);
        // With the click listener cleared and every touch consumed below, only this handler
        // changes the mask.
        checkableImageButton.setOnClickListener(null);
        checkableImageButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // An empty field is left untouched on both press and release.
                        if (getEditText().getText().length() != 0) {
                            getEditText().setTransformationMethod(null);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (getEditText().getText().length() != 0) {
                            getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        break;
                    }
                    default:
                        break;
                }
                if (getEditText().getText().length() != 0) {
                    // Puts the caret after the last character, for example at 6 for a 6-character
                    // password.
                    int position = getEditText().getText().length();
                    getEditText().setSelection(position);
                }
                // Consuming all events means the button never receives its own click.
                return true;
            }
        });
    }
}
