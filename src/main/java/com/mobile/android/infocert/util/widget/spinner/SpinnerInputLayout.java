/*
 * A FrameLayout that inflates a label TextView and a MaterialSpinner from one layout and passes
 * the styled hint attributes to the spinner. The label is shown only once a real item is chosen.
 * It installs its own selection listener in init, and setOnItemSelectedListener keeps that label
 * logic while forwarding events to the caller. Positions given to listeners are hint-shifted,
 * while setSelection and getSelectedItemPosition use HintAdapter rows.
 */
package com.mobile.android.infocert.util.widget.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.mobile.android.infocert.R;

public class SpinnerInputLayout extends FrameLayout {

    private TextView  hintView;
    private MaterialSpinner  spinner;
    private String  hint;
    private int     baseColor;
    private int     hintColor;
    private float     hintTextSize;
    private Integer mHintViewLayout;

    public SpinnerInputLayout(Context context) {
        super(context);
        init(context, null);
    }

    public SpinnerInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SpinnerInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // Fallback used when the hint color attribute is absent.
        baseColor = getResources().getColor(R.color.registration_spinner_hint_color);

        // indices into R.styleable.MaterialSpinner: hint, hint color, hint text size, hint view layout
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialSpinner);
        hint = a.getString(13);
        hintColor = a.getColor(14, baseColor);
        // -1 means no size was given, and MaterialSpinner then keeps the hint layout's own size.
        hintTextSize = a.getDimension(15, -1);
        // Default closed-spinner hint layout, replacing MaterialSpinner's own dropdown default.
        mHintViewLayout = a.getResourceId(16, android.R.layout.simple_spinner_item);
        a.recycle();

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View view = inflater.inflate(R.layout.spinner_input_layout, this, false);

        hintView = (TextView) view.findViewById(R.id.spinnerHint);

        spinner = (MaterialSpinner) view.findViewById(R.id.spinner);
        // Hint settings reach the spinner before any adapter is set; a missing hint attribute
        // gives null, which turns the hint row off.
        spinner.setHint(hint);
        spinner.setHintColor(hintColor);
        spinner.setHintTextSize(hintTextSize);
        spinner.setHintView(mHintViewLayout);

        addView(view);

        hintView.setText(hint);
        // Hidden at start because the spinner's initial selection is the hint row.
        hintView.setVisibility(INVISIBLE);
        // Installs the label-visibility wrapper even if no caller ever sets a listener; spinner
        // must already be assigned at this point.
        setOnItemSelectedListener(null);


    }
    public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener onItemSelectedListener) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // -1 comes from MaterialSpinner's shift and means the hint row is selected;
                // without a hint no position is -1, so the label shows on any selection.
                if(position == -1) {
                    hintView.setVisibility(INVISIBLE);
                } else {
                    hintView.setVisibility(VISIBLE);
                }
                if(onItemSelectedListener != null)
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if(onItemSelectedListener != null)
                    onItemSelectedListener.onNothingSelected(parent);
            }
        });
    }

    public void setAdapter(ArrayAdapter adapter){
        // MaterialSpinner wraps this adapter in a HintAdapter.
        spinner.setAdapter(adapter);
    }

    public BaseAdapter getHintAdapter() {
        // Exposed as BaseAdapter because HintAdapter is not public.
        return spinner.getHintAdapter();
    }
    public SpinnerAdapter getAdapter() {
        return spinner.getAdapter();
    }

    public void setSelection(int position){
        // Positions here are HintAdapter rows: with a hint, 0 selects the hint and 1 the first
        // wrapped item.
        spinner.setSelection(position);
    }

    public int getSelectedItemPosition(){
        // Returns a HintAdapter row, which is one higher than listener positions when a hint is
        // set.
        return spinner.getSelectedItemPosition();
    }





}
