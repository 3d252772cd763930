/*
 * Binds welcomeTxt for RegistrationWelcomeFragment. The constructor lets the base binding run
 * first and then requires the view by id; unbind clears the field before the base binding clears
 * its own.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.welcome;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment_ViewBinding;

public class RegistrationWelcomeFragment_ViewBinding extends RegistrationBaseFragment_ViewBinding {
  private RegistrationWelcomeFragment target;

  @UiThread
  public RegistrationWelcomeFragment_ViewBinding(RegistrationWelcomeFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if welcomeTxt is absent from the layout or is not a TextView.
    target.welcomeTxt = Utils.findRequiredViewAsType(source, R.id.welcomeTxt, "field 'welcomeTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    RegistrationWelcomeFragment target = this.target;
    // A second unbind lands here because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeTxt = null;

    super.unbind();
  }
}
