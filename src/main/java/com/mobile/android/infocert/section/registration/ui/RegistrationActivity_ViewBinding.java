/*
 * Fills RegistrationActivity's four bound view fields from its layout and clears them on unbind.
 * The one-argument constructor searches the window's decor view, so the content view must already
 * be set.
 */
package com.mobile.android.infocert.section.registration.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.soltaria.myinfocert.phoenix.R;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or, for typed lookups, the view has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.step = Utils.findRequiredViewAsType(source, com.mobile.android.infocert.R.id.step, "field 'step'", TextView.class);
    target.progressStepBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressStepBar'", ProgressBar.class);
    target.progressView = Utils.findRequiredView(source, com.mobile.android.infocert.R.id.progressView, "field 'progressView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationActivity target = this.target;
    // A second unbind throws, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before its fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.toolbar = null;
    target.step = null;
    target.progressStepBar = null;
    target.progressView = null;
  }
}
