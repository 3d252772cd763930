/*
 * Binds the image, finish button and files container of RegistrationCompleteFragment on top of the
 * base binding, which runs first through super and handles the continue button. Debounced clicks
 * on the finish button reach the fragment's close method.
 */
package com.mobile.android.infocert.section.registration.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.velnetix.logger.R;

public class RegistrationCompleteFragment_ViewBinding extends RegistrationBaseFragment_ViewBinding {
  private RegistrationCompleteFragment target;

  private View view7f0900e6;

  @UiThread
  public RegistrationCompleteFragment_ViewBinding(final RegistrationCompleteFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // findRequiredView throws when the view is absent, so once construction completes view7f0900e6
    // is non-null; unbind relies on that and clears its listener without a null check.
    view = Utils.findRequiredView(source, com.mobile.android.infocert.R.id.finishButton, "field 'finishButton' and method 'close'");
    target.finishButton = Utils.castView(view, com.mobile.android.infocert.R.id.finishButton, "field 'finishButton'", Button.class);
    view7f0900e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close(p0);
      }
    });
    target.filesContainer = Utils.findRequiredViewAsType(source, com.mobile.android.infocert.R.id.filesContainer, "field 'filesContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    RegistrationCompleteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.finishButton = null;
    target.filesContainer = null;

    view7f0900e6.setOnClickListener(null);
    view7f0900e6 = null;

    // The base unbind runs last, clearing the continue button after this class's fields; each
    // class keeps its own target reference, so both null checks pass on the first call.
    super.unbind();
  }
}
