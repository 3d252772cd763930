/*
 * Binds the PIN input and its wrapper layout of RegistrationConfirmPinFragment after the base
 * binding has handled the continue button. Both views are required, so construction throws if the
 * layout lacks either one.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.oneshot;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment_ViewBinding;

public class RegistrationConfirmPinFragment_ViewBinding extends RegistrationBaseFragment_ViewBinding {
  private RegistrationConfirmPinFragment target;

  @UiThread
  public RegistrationConfirmPinFragment_ViewBinding(RegistrationConfirmPinFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.pinEditText = Utils.findRequiredViewAsType(source, R.id.pinInput, "field 'pinEditText'", TextInputEditText.class);
    target.pinWrapper = Utils.findRequiredViewAsType(source, R.id.pinWrapper, "field 'pinWrapper'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    RegistrationConfirmPinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinEditText = null;
    target.pinWrapper = null;

    // Clears this class's fields before delegating, and the null target check stops a second
    // unbind before the base is reached.
    super.unbind();
  }
}
