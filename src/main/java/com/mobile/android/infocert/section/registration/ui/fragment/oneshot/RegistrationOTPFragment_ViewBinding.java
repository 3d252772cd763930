/*
 * Binds RegistrationOTPFragment's code field and its wrapper by id, and attaches a click listener
 * on the resend button that calls resendOTP. unbind clears the fields, detaches that listener and
 * then hands off to the base binding. Calling unbind twice throws IllegalStateException.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.oneshot;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment_ViewBinding;

public class RegistrationOTPFragment_ViewBinding extends RegistrationBaseFragment_ViewBinding {
  private RegistrationOTPFragment target;

  /**
   * Kept so that unbind can remove the click listener set here.
   */
  private View view2131296687;

  @UiThread
  public RegistrationOTPFragment_ViewBinding(final RegistrationOTPFragment target, View source) {
    super(target, source);
    this.target = target;

    target.otpEditText = Utils.findRequiredViewAsType(source, R.id.otpInput, "field 'otpEditText'", EditText.class);
    target.otpWrapper = Utils.findRequiredViewAsType(source, R.id.otpInputWrapper, "field 'otpWrapper'", TextInputLayout.class);
    view2131296687 = Utils.findRequiredView(source, it.soltaria.myinfocert.phoenix.R.id.resendOTPButton, "method 'resendOTP'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a burst of taps calls resendOTP once.
    view2131296687.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendOTP();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationOTPFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otpEditText = null;
    target.otpWrapper = null;

    // Detaching the listener drops its reference to the fragment.
    view2131296687.setOnClickListener(null);
    view2131296687 = null;

    super.unbind();
  }
}
