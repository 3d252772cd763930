/*
 * Binds the step-three address fragment's view fields to views in its layout by id and nulls them
 * again on unbind. It first lets the base binding run. A missing id or a wrong view type makes the
 * lookup fail with the field's name, and a second unbind throws.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.personaldata;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment_ViewBinding;
import com.mobile.android.infocert.util.widget.spinner.SpinnerInputLayout;

public class RegistrationPersonalDataStepThreeFragment_ViewBinding extends RegistrationBaseFragment_ViewBinding {
  private RegistrationPersonalDataStepThreeFragment target;

  @UiThread
  public RegistrationPersonalDataStepThreeFragment_ViewBinding(
      RegistrationPersonalDataStepThreeFragment target, View source) {
    super(target, source);

    this.target = target;

    // The scroll container is bound as a plain View, because the fragment only needs to move focus
    // to it.
    target.scrollView = Utils.findRequiredView(source, R.id.addressScrollView, "field 'scrollView'");
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    target.streetNumber = Utils.findRequiredViewAsType(source, R.id.streetNumber, "field 'streetNumber'", EditText.class);
    target.provinceSpinner = Utils.findRequiredViewAsType(source, R.id.provinceSpinner, "field 'provinceSpinner'", SpinnerInputLayout.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", EditText.class);
    target.postalCode = Utils.findRequiredViewAsType(source, R.id.postalCode, "field 'postalCode'", EditText.class);
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.countrySpinner, "field 'countrySpinner'", SpinnerInputLayout.class);
  }

  @Override
  public void unbind() {
    RegistrationPersonalDataStepThreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call is rejected.
    this.target = null;

    target.scrollView = null;
    target.address = null;
    target.streetNumber = null;
    target.provinceSpinner = null;
    target.city = null;
    target.postalCode = null;
    target.countrySpinner = null;

    // The base bindings are released after this class's fields, the reverse of the constructor's
    // order.
    super.unbind();
  }
}
