/*
 * Generated ButterKnife binding that wires the third step's continue button to
 * continueModifyProcess, on top of the base fragment's bindings. unbind removes the listener and
 * releases the references.
 */
package com.mobile.android.infocert.section.modify.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.soltaria.myinfocert.phoenix.R;

public class ModifyFragmentThirdStep_ViewBinding extends BaseModifyFragment_ViewBinding {
  private ModifyFragmentThirdStep target;

  private View goForwardView;

  @UiThread
  public ModifyFragmentThirdStep_ViewBinding(ModifyFragmentThirdStep target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goForward, "method 'continueModifyProcess'");
    goForwardView = view;
    // The debouncing listener ignores rapid repeated taps, so one confirmation is sent per burst
    // of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueModifyProcess(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // unbind can run only once; after that target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    goForwardView.setOnClickListener(null);
    goForwardView = null;

    // The base class's bindings are released last.
    super.unbind();
  }
}
