/*
 * Connects the optional continue button of a RegistrationBaseFragment's view to the fragment. The
 * constructor looks the button up, stores it in the fragment's field and sends debounced clicks to
 * the fragment's continueButton method. unbind undoes both steps. Subclass bindings call this
 * constructor first and this unbind last.
 */
package com.mobile.android.infocert.section.registration.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.android.infocert.R;

public class RegistrationBaseFragment_ViewBinding implements Unbinder {
  private RegistrationBaseFragment target;

  private View view7f090095;

  @UiThread
  public RegistrationBaseFragment_ViewBinding(final RegistrationBaseFragment target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.continueButton);
    target.continueButton = Utils.castView(view, R.id.continueButton, "field 'continueButton'", Button.class);
    // When findViewById returns null, no listener is attached and view7f090095 stays null, which
    // unbind checks before clearing the listener.
    if (view != null) {
      view7f090095 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.continueButton(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.continueButton = null;

    if (view7f090095 != null) {
      view7f090095.setOnClickListener(null);
      view7f090095 = null;
    }
  }
}
