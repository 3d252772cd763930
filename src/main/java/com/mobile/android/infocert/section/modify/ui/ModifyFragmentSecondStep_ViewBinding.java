/*
 * Generated ButterKnife binding that connects the second step's continue button to
 * continueModifyProcess, in addition to the base fragment's bindings. unbind removes that listener
 * and clears the stored references.
 */
package com.mobile.android.infocert.section.modify.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.soltaria.myinfocert.phoenix.R;

public class ModifyFragmentSecondStep_ViewBinding extends BaseModifyFragment_ViewBinding {
  private ModifyFragmentSecondStep target;

  private View goForwardView;

  @UiThread
  public ModifyFragmentSecondStep_ViewBinding(ModifyFragmentSecondStep target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.goForward, "method 'continueModifyProcess'");
    goForwardView = view;
    // The debouncing listener ignores rapid repeated clicks on the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueModifyProcess(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    goForwardView.setOnClickListener(null);
    goForwardView = null;

    // The base class's bindings are released after this class's own button.
    super.unbind();
  }
}
