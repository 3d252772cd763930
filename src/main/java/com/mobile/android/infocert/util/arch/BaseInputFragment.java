/*
 * Adds a bound toolbar and an input-driven button toggle to the no-toolbar input fragment base.
 * setupToolbar installs the toolbar as the action bar of the hosting AppCompatActivity.
 * enableButtonStateByInput ties a button's enabled state and tint to whether an EditText holds
 * non-blank text, and calls inputEdited each time that state changes.
 */
package com.mobile.android.infocert.util.arch;

import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public abstract class BaseInputFragment extends BaseInputNoToolbarFragment {

    /**
     * Filled by ButterKnife view binding, so setupToolbar needs the binding to have run first.
     */
    @BindView(it.soltaria.myinfocert.phoenix.R.id.toolbar)
    protected Toolbar toolbar;

    @Override
    protected void setupToolbar()
    {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // voluntary hide toolbar default left icon
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    protected void enableButtonStateByInput(final Button b, final EditText t)
    {
        b.setEnabled(false);
        b.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), com.mobile.android.infocert.R.color.disabled_button_color));

        final EditText input = t;

        // Whitespace-only text counts as empty: "  " trims to length 0 and maps to false.
        // distinctUntilChanged drops repeated values, so typing "ab" after "a" emits nothing. The
        // button, its tint and inputEdited are therefore updated only when the text flips between
        // blank and non-blank.
        RxTextView.textChanges(t)
                .map(new Function<CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence charSequence) throws Exception {
                        return input.getText().toString().trim().length() != 0;
                    }
                })
                .distinctUntilChanged()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean enable) throws Exception {
                        b.setEnabled(enable);

                        inputEdited();

                        if (Boolean.TRUE.equals(enable)) {
                            b.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), com.mobile.android.infocert.R.color.forward_button_color));
                        } else {
                            b.setBackgroundTintList(ContextCompat.getColorStateList(getActivity(), com.mobile.android.infocert.R.color.disabled_button_color));
                        }
                    }
                });
    }
}
