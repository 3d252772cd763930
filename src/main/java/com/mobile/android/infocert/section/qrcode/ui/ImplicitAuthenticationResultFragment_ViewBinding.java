/*
 * Connects ImplicitAuthenticationResultFragment's fields to views inside the given root view.
 * Through debouncing listeners, clicks on close go to exit and clicks on verifySettings go to
 * openSettings. The constructor runs on the UI thread once the layout exists. unbind reverses
 * every binding and may be called only once.
 */
package com.mobile.android.infocert.section.qrcode.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.soltaria.myinfocert.phoenix.R;

public class ImplicitAuthenticationResultFragment_ViewBinding implements Unbinder {
    private ImplicitAuthenticationResultFragment target;

    /**
     * Keeps the close view so unbind can remove its click listener.
     */
    private View view7f0a00aa;

    /**
     * Keeps the verifySettings view for the same reason.
     */
    private View view7f0a0318;

    @UiThread
    public ImplicitAuthenticationResultFragment_ViewBinding(final ImplicitAuthenticationResultFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view has another type; the
        // quoted text names the field in that message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // resultImage uses an id from the Lottie library's R class and verifySettings one from
        // com.mobile.android.infocert.R. The others use it.soltaria.myinfocert.phoenix.R.
        target.resultImage = Utils.findRequiredViewAsType(source, com.airbnb.lottie.R.id.image, "field 'resultImage'", ImageView.class);
        target.resultText = Utils.findRequiredViewAsType(source, R.id.resulttext, "field 'resultText'", TextView.class);
        target.resultSubText = Utils.findRequiredViewAsType(source, R.id.resultSubText, "field 'resultSubText'", TextView.class);
        target.resultNoteText = Utils.findRequiredViewAsType(source, R.id.resultNoteText, "field 'resultNoteText'", TextView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // close is looked up as a plain View first, so the same reference can be cast, stored for
        // unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'exit'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", Button.class);
        view7f0a00aa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exit(p0);
            }
        });
        view = Utils.findRequiredView(source, com.mobile.android.infocert.R.id.verifySettings, "field 'verifySettings' and method 'openSettings'");
        target.verifySettings = Utils.castView(view, com.mobile.android.infocert.R.id.verifySettings, "field 'verifySettings'", Button.class);
        view7f0a0318 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openSettings(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImplicitAuthenticationResultFragment target = this.target;
        // Clearing target first makes a second unbind fail with this exception instead of nulling
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.resultImage = null;
        target.resultText = null;
        target.resultSubText = null;
        target.resultNoteText = null;
        target.toolbarTitle = null;
        target.close = null;
        target.verifySettings = null;

        // Removing the listeners drops their references to the fragment, so the views no longer
        // keep it reachable.
        view7f0a00aa.setOnClickListener(null);
        view7f0a00aa = null;
        view7f0a0318.setOnClickListener(null);
        view7f0a0318 = null;
    }
}
