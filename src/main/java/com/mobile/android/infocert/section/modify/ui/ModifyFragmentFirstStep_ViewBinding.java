/*
 * Generated ButterKnife binding that wires the first step's continue button to
 * continueModifyProcess, on top of the base fragment's bindings. unbind removes the listener and
 * drops the references.
 */
package com.mobile.android.infocert.section.modify.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.soltaria.myinfocert.phoenix.R;

public class ModifyFragmentFirstStep_ViewBinding extends BaseModifyFragment_ViewBinding {
    private ModifyFragmentFirstStep target;

    private View goForwardView;

    @UiThread
    public ModifyFragmentFirstStep_ViewBinding(ModifyFragmentFirstStep target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.goForward, "method 'continueModifyProcess'");
        goForwardView = view;
        // The debouncing listener suppresses rapid repeated clicks, so a double tap does not run
        // the step twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.continueModifyProcess(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        goForwardView.setOnClickListener(null);
        goForwardView = null;

        // The base bindings are released after this class's own button listener.
        super.unbind();
    }
}
