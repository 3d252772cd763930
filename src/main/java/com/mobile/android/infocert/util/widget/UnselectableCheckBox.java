/*
 * Compound view made of a check box and a separate text label, inflated from a layout and placed
 * in this frame. Optional XML attributes set the label text, the check box tint, the label color
 * and the label size. Public methods forward a check listener to the box, and styled text with a
 * movement method to the label.
 */
package com.mobile.android.infocert.util.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;

import com.mobile.android.infocert.R;

public class UnselectableCheckBox extends FrameLayout {
    /**
     * Set in init from the inflated layout; the setters below check them for null.
     */
    private CheckBox checkBox;
    private TextView textView;

    public UnselectableCheckBox(Context context) {
        super(context);
        init(context, null);
    }

    public UnselectableCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UnselectableCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public UnselectableCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflated without attaching so it can be added below with explicit layout parameters:
        // full width, with height fitting its content.
        View view = LayoutInflater.from(context).inflate(R.layout.checkbox_unselectable_textview, this, false);
        checkBox = view.findViewById(R.id.checkBox);
        textView = view.findViewById(it.soltaria.myinfocert.phoenix.R.id.textView);

        addView(view, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));

        // With no XML attributes, as from the one-argument constructor, the layout's own styling
        // is kept.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnselectableCheckBox);
            String labelText = a.getString(R.styleable.UnselectableCheckBox_label_text);
            // White is both the default and a sentinel, so a color attribute set to white is
            // treated as unset and not applied.
            int color = a.getColor(R.styleable.UnselectableCheckBox_checkbox_color, Color.WHITE);
            int textColor = a.getColor(R.styleable.UnselectableCheckBox_label_text_color, Color.WHITE);
            // -1 marks a missing size; getDimensionPixelSize already converts sp or dp to pixels.
            int textSize = a.getDimensionPixelSize(R.styleable.UnselectableCheckBox_label_text_size, -1);

            if (!TextUtils.isEmpty(labelText)) {
                textView.setText(labelText);
            }

            // One color is used for both the checked and unchecked states.
            if (color != Color.WHITE) {
                setCheckBoxColor(checkBox, color, color);
            }

            if (textColor != Color.WHITE) {
                textView.setTextColor(textColor);
            }

            if (textSize != -1) {
                // The size is already in pixels, so COMPLEX_UNIT_PX applies it without scaling it
                // again.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            // The TypedArray must be recycled once all values are read.
            a.recycle();
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        if (checkBox != null) checkBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Sets the text and the movement method together, so spans that need one, such as clickable
     * links, work in the label.
     */
    public void setText(Spanned spanned, MovementMethod movementMethod) {
        if (textView != null) { textView.setText(spanned); textView.setMovementMethod(movementMethod); }
    }

    private void setCheckBoxColor(CheckBox checkbox, int checkedColor, int uncheckedColor) {
        if (checkbox == null) return;

        // A ColorStateList picks the first matching state set, and the empty set matches anything,
        // so it must stay last or the checked color would never be chosen.
        int[][] states = {
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{} // unchecked
        };

        int[] checkBoxColors = new int[]{
                checkedColor,
                uncheckedColor
        };

        // CompoundButtonCompat applies the tint on older platform versions too.
        CompoundButtonCompat.setButtonTintList(checkbox, new ColorStateList(states, checkBoxColors));
    }
}
