/*
 * Binds the step-two personal data fragment's phone and email inputs. The constructor lets the
 * base binding attach its own views first, then finds the phone and mail EditTexts and their
 * TextInputLayouts in the inflated view and assigns them to the fragment's fields. unbind reverses
 * this by clearing the four fields before handing over to the base class, and it may run only once
 * for each binding.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.personaldata;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment_ViewBinding;

public class RegistrationPersonalDataStepTwoFragment_ViewBinding extends RegistrationBaseFragment_ViewBinding {
  private RegistrationPersonalDataStepTwoFragment target;

  @UiThread
  public RegistrationPersonalDataStepTwoFragment_ViewBinding(
      RegistrationPersonalDataStepTwoFragment target, View source) {
    super(target, source);
    this.target = target;

    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.phoneInputLayout = Utils.findRequiredViewAsType(source, R.id.phoneInputLayout, "field 'phoneInputLayout'", TextInputLayout.class);
    target.mailInputLayout = Utils.findRequiredViewAsType(source, R.id.mailInputLayout, "field 'mailInputLayout'", TextInputLayout.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.mail, "field 'email'", EditText.class);
  }

  @Override
  public void unbind() {
    RegistrationPersonalDataStepTwoFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.phoneInputLayout = null;
    target.mailInputLayout = null;
    target.email = null;

    super.unbind();
  }
}
