/*
 * Connects RegistrationContractInformationFragment's four view fields to views in its inflated
 * layout by id, after the base binding has done its part, and undoes this in unbind. Each lookup
 * requires the view to exist with the expected type, so a layout missing one of these ids makes
 * binding fail with a message naming the field.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.oneshot;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment_ViewBinding;

public class RegistrationContractInformationFragment_ViewBinding extends RegistrationBaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private RegistrationContractInformationFragment target;

  @UiThread
  public RegistrationContractInformationFragment_ViewBinding(RegistrationContractInformationFragment target,
      View source) {
    super(target, source);
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.placeOfBirth = Utils.findRequiredViewAsType(source, R.id.placeOfBirth, "field 'placeOfBirth'", TextView.class);
    target.residence = Utils.findRequiredViewAsType(source, R.id.residence, "field 'residence'", TextView.class);
    target.contractualDisciplineContainer = Utils.findRequiredViewAsType(source, R.id.contractualDisciplineContainer, "field 'contractualDisciplineContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RegistrationContractInformationFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.placeOfBirth = null;
    target.residence = null;
    target.contractualDisciplineContainer = null;

    // The fragment's own fields are cleared first, then the base binding clears its part.
    super.unbind();
  }
}
