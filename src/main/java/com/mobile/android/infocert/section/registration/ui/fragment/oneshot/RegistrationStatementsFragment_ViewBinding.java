/*
 * Binds RegistrationStatementsFragment's statements container by id after the base binding,
 * requiring a LinearLayout there. unbind nulls the field and then delegates to the base binding. A
 * second unbind throws IllegalStateException.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.oneshot;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment_ViewBinding;

public class RegistrationStatementsFragment_ViewBinding extends RegistrationBaseFragment_ViewBinding {
  private RegistrationStatementsFragment target;

  @UiThread
  public RegistrationStatementsFragment_ViewBinding(RegistrationStatementsFragment target,
      View source) {
    super(target, source);
    this.target = target;

    target.statementsContainer = Utils.findRequiredViewAsType(source, R.id.statementsContainer, "field 'statementsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RegistrationStatementsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any further unbind call fail at the guard.
    this.target = null;

    target.statementsContainer = null;

    super.unbind();
  }
}
