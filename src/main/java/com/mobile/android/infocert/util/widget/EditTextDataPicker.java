/*
 * Text field for a date that opens a DatePickerDialog instead of taking typed or pasted input.
 * Releasing a touch or gaining focus opens the dialog, seeded from the current text when it parses
 * as day/month/year. The chosen date comes back through onDateSet, is kept in three fields and is
 * written out as text. Text selection, the action menu and long press are turned off, so the value
 * changes only through the dialog.
 */
package com.mobile.android.infocert.util.widget;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatEditText;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.util.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class EditTextDataPicker extends AppCompatEditText implements DatePickerDialog.OnDateSetListener {

    /**
     * Used only to read the field's text back into a Calendar when the dialog opens.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Last date chosen in the dialog; the month keeps the dialog's 0-based value.
     */
    private int _day, _month, _birthYear;

    public EditTextDataPicker(Context context) {
        super(context);
        init();
    }

    public EditTextDataPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextDataPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        disablePasteEvent();
        // Gaining focus, as from keyboard navigation, also opens the dialog, not only a touch.
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EditTextDataPicker.this.showCalendar();
                }
            }
        });
    }

    private void disablePasteEvent() {
        // Returning false from onCreateActionMode cancels the action mode, so no cut, copy or
        // paste bar appears.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onPrepareActionMode(ActionMode mode,
                                               Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode,
                                               MenuItem item) {
                return false;
            }
        });
        setLongClickable(false);
        setTextIsSelectable(false);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        _birthYear = year;
        _month = month;
        _day = day;
        updateDisplay();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release opens the dialog, and returning true consumes it so normal tap handling
        // does not run; other actions go to the superclass.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.showCalendar();
            return true;
        }

        return super.onTouchEvent(event);
    }

    private void showCalendar() {


        Calendar calendar = Calendar
                .getInstance(TimeZone.getDefault());
        // An empty field leaves the calendar on today's date.
        if (!TextUtils.isEmpty(getText().toString())) {
            String dateString = getText().toString();
            try {
                calendar.setTime(simpleDateFormat.parse(dateString));
            } catch (ParseException e) {
                // Text that does not parse is only logged, and the dialog opens on today's date.
                Log.e("", "", e);
            }
        }

        // R.style.datepicker themes the dialog, and this view is its listener, so the picked date
        // arrives in onDateSet.
        DatePickerDialog dialog = new DatePickerDialog(getContext(),R.style.datepicker, this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }

    private void updateDisplay() {

        // Writes day, month and year without zero padding, followed by a trailing space: year
        // 2024, month 2 and day 5 give "5/3/2024 ".
        this.setText(
                new StringBuilder()
                        // Month is 0 based so add 1
                        .append(_day).append("/").append(_month + 1).append("/")
                        .append(_birthYear).append(" "));

        // Once the text is set, the field is passed to CommonUtil.clearFocus.
        CommonUtil.clearFocus(EditTextDataPicker.this);


    }

}
