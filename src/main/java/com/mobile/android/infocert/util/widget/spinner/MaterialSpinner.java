/*
 * Wraps whatever adapter is set in a HintAdapter. When a hint string is present, the HintAdapter
 * inserts the hint as an extra row 0 and shifts every wrapped row down by one. The outward-facing
 * methods undo that shift: setOnItemSelectedListener, getItemAtPosition and getItemIdAtPosition
 * all report or take positions one lower than the HintAdapter row, so -1 means the hint. The hint
 * fields are read on every adapter call rather than copied, so the hint setters affect the next
 * rows drawn. getAdapter hands back the caller's adapter, not the HintAdapter installed in the
 * parent.
 */
package com.mobile.android.infocert.util.widget.spinner;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.mobile.android.infocert.R;

/**
 * MaterialSpinner
 * <p/>
 * Implementation of a Material Spinner with an optional hint element.
 */
public class MaterialSpinner extends SearchableSpinner {

    /***************************************************************
     * constants
     */

    private static final String TAG = MaterialSpinner.class.getSimpleName();
    /***************************************************************
     * members
     */

    private HintAdapter hintAdapter;
    /**
     * Null means no hint: no extra row is added and no position is shifted anywhere.
     */
    private String mHint;
    private int mHintColor;
    /**
     * Layout for the hint in the closed spinner; the dropdown list always uses the platform
     * dropdown item layout instead. SpinnerInputLayout replaces this default.
     */
    private int mHintView = android.R.layout.simple_spinner_dropdown_item;
    /**
     * -1 marks "unset", and getHintView then keeps the layout's own text size; any other value is
     * applied in pixels.
     */
    private float mHintTextSize = -1;

    /***************************************************************
     * constructors
     */

    public MaterialSpinner(Context context) {
        super(context);
        initField();
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initField();

    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initField();
    }

    /**
     * Class initializer
     */
    private void initField() {
        // Starting hint color, overwritten by setHintColor.
        this.mHintColor = getContext().getResources().getColor(R.color.spinner_hint_text_color);
    }

    /***************************************************************
     * basic spinner setup and control
     */

    @Override
    public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
        // The caller's listener is wrapped so that, when a hint is set, positions reach it shifted
        // down by one. Adapter row 0 then arrives as -1 and adapter row 3 as 2. SpinnerInputLayout
        // treats -1 as "hint shown".
        super.setOnItemSelectedListener(
                new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                            long id) {
                        if (listener != null)
                            listener.onItemSelected(parent, view,
                                    mHint != null ? position - 1 : position, id);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        if (listener != null) listener.onNothingSelected(parent);
                    }
                });
    }

    /**
     * Only the wrapping branch updates hintAdapter, so if a HintAdapter is passed in directly,
     * getAdapter and getItemAtPosition keep using the previously stored wrapper.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // an already wrapped adapter is set as is, any other adapter gets wrapped in a HintAdapter
        if (adapter instanceof HintAdapter) {
            super.setAdapter(adapter);
        } else {
            this.hintAdapter = new HintAdapter(adapter, getContext());
            super.setAdapter(hintAdapter);
        }
    }

    @Override
    public SpinnerAdapter getAdapter() {
        // Returns the caller's adapter, so its getCount sees no hint row.
        return hintAdapter != null ? hintAdapter.getWrappedAdapter() : null;
    }

    /**
     * returns this spinner's HintAdapter object
     *
     * @return HintAdapter object or null if not yet set
     */
    public HintAdapter getHintAdapter() {
        return this.hintAdapter;
    }

    @Override
    public Object getItemAtPosition(int position) {
        // Converts the outward position to a HintAdapter row. With a hint, -1 becomes row 0 and
        // returns the hint string, and 2 becomes row 3, which is wrapped item 2. Without a hint,
        // any negative position gives null.
        if (mHint != null) position++;
        return hintAdapter != null && position >= 0 ? hintAdapter.getItem(position) : null;
    }

    @Override
    public long getItemIdAtPosition(int position) {
        if (mHint != null) position++;
        // Same conversion as getItemAtPosition; the hint row's id is 0, and Long.MIN_VALUE is
        // returned when no adapter is set or the position stays negative.
        return hintAdapter != null && position >= 0 ? hintAdapter.getItemId(position) :
                Long.MIN_VALUE;
    }

    /**
     * Specify a Hint for this text field
     *
     * @param hint the hint value
     */
    public void setHint(String hint) {
        // Only stored; getCount reads it on each call, so the row count changes by one when the
        // hint switches between null and non-null.
        this.mHint = hint;
    }

    /**
     * Specify a hint color
     *
     * @param mHintColor
     */
    public void setHintColor(int mHintColor) {
        this.mHintColor = mHintColor;
    }

    public void setHintTextSize(float mHintTextSize) {
        this.mHintTextSize = mHintTextSize;
    }

    public void setHintView(Integer mHintView) {
        this.mHintView = mHintView;
    }

    /***************************************************************
     * inner classes
     */

    /**
     * HintAdapter
     * <p/>
     * Wrapper for the attached {@link SpinnerAdapter} responsible for rendering
     * the hint element.
     */
    class HintAdapter extends BaseAdapter {
        /***************************************************************
         * constants
         */

        private static final int HINT_TYPE = -1;
        /***************************************************************
         * members
         */

        private SpinnerAdapter mSpinnerAdapter;
        private Context mContext;

        /***************************************************************
         * constructors
         */

        public HintAdapter(SpinnerAdapter spinnerAdapter, Context context) {
            mSpinnerAdapter = spinnerAdapter;
            mContext = context;
        }

        /***************************************************************
         * overrides
         */

        @Override
        public int getViewTypeCount() {
            // On Lollipop and later the adapter reports a single view type; on older releases it
            // reports the wrapped adapter's count. The hint's type, -1, is the value AdapterView
            // treats as "ignore", so hint views are not recycled and need no slot here.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 1 : mSpinnerAdapter
                    .getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 is the hint only when a hint is set; with a hint, row 3 asks the wrapped
            // adapter for its item 2.
            if (mHint != null) position--;

            return (position == -1) ? HINT_TYPE : mSpinnerAdapter
                    .getItemViewType(position);
        }

        @Override
        public int getCount() {
            int count = mSpinnerAdapter.getCount();
            // One extra row for the hint, e.g. 5 wrapped items give 6 rows.
            return mHint != null ? count + 1 : count;
        }

        @Override
        public Object getItem(int position) {
            if (mHint != null) position--;
            return (position == -1) ? mHint : mSpinnerAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            if (mHint != null) position--;
            // The hint row reports id 0.
            return (position == -1) ? 0 : mSpinnerAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return this.buildView(position, convertView, parent, false);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return this.buildView(position, convertView, parent, true);
        }

        /**
         * Helper method to build either dropdown-view or a view
         */
        private View buildView(int position, View convertView, ViewGroup parent,
                boolean isDropdownView) {

            // Hint rows bypass the wrapped adapter and get a freshly inflated view.
            if (getItemViewType(position) == HINT_TYPE) {
                return this.getHintView(convertView, parent, isDropdownView);
            }

            // check the convertView, if it's hint-view, abandon it
            if (convertView != null && (convertView.getTag() == null || !(convertView.getTag()
                    instanceof Integer) || (Integer) convertView.getTag() == HINT_TYPE)) {
                // A convert view survives only if its tag is an Integer other than -1, so wrapped
                // views that carry no such tag are always rebuilt by the wrapped adapter.
                convertView = null;
            }

            // Shifts to the wrapped adapter's index only after the hint test, which needs the
            // HintAdapter row.
            if (mHint != null) position--;

            if (isDropdownView) {
                return mSpinnerAdapter.getDropDownView(position, convertView, parent);
            }

            return mSpinnerAdapter.getView(position, convertView, parent);
        }

        /**
         * get hint view
         */
        private View getHintView(View convertView, ViewGroup parent, boolean isDropdownView) {
            // A new view is inflated every time and convertView is ignored; the result is cast to
            // TextView, so mHintView must have a TextView as its root.
            TextView hintView = (TextView) LayoutInflater.from(mContext).inflate
                    (isDropdownView ? android.R.layout.simple_spinner_dropdown_item : mHintView,
                            parent, false);
            hintView.setText(mHint);
            hintView.setTextColor(MaterialSpinner.this.isEnabled() ? mHintColor : mHintColor);
            // Tagging with -1 lets buildView refuse this view as a convert view for a normal row.
            hintView.setTag(HINT_TYPE);

            // The size is in pixels; -1 keeps the size from the layout.
            if (mHintTextSize != -1) hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHintTextSize);

            return hintView;
        }

        /**
         * Getter for the SpinnerAdapter instance passed to this HintAdapter
         *
         * @return the SpinnerAdapter instance
         */
        private SpinnerAdapter getWrappedAdapter() {
            // Lets MaterialSpinner.getAdapter expose the caller's adapter instead of the wrapper.
            return mSpinnerAdapter;
        }
    }
}
