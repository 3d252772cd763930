/*
 * Binds RegistrationSetPinFragment's PIN field and its wrapper by id, requiring both views to
 * exist with those types. unbind clears them before the base binding unbinds. A second unbind
 * throws IllegalStateException.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.oneshot;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment_ViewBinding;

public class RegistrationSetPinFragment_ViewBinding extends RegistrationBaseFragment_ViewBinding {
  private RegistrationSetPinFragment target;

  @UiThread
  public RegistrationSetPinFragment_ViewBinding(RegistrationSetPinFragment target, View source) {
    super(target, source);
    this.target = target;

    target.pinEditText = Utils.findRequiredViewAsType(source, R.id.pinInput, "field 'pinEditText'", TextInputEditText.class);
    target.pinWrapper = Utils.findRequiredViewAsType(source, R.id.pinWrapper, "field 'pinWrapper'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    RegistrationSetPinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any further unbind call hits the guard.
    this.target = null;

    target.pinEditText = null;
    target.pinWrapper = null;

    super.unbind();
  }
}
