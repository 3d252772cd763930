/*
 * Binds the step-one personal-data fragment's view fields to the views in its inflated layout, and
 * clears them again when the view goes away. The constructor lets the base binding run first, then
 * looks up each view by id and assigns it to the matching fragment field. unbind does the reverse:
 * it nulls each field and then hands off to the base class. After one unbind the binding is spent,
 * and a second call throws.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.personaldata;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment_ViewBinding;
import com.mobile.android.infocert.util.widget.EditTextDataPicker;
import com.mobile.android.infocert.util.widget.spinner.SpinnerInputLayout;

public class RegistrationPersonalDataStepOneFragment_ViewBinding extends RegistrationBaseFragment_ViewBinding {
  /**
   * Held from construction until unbind; null here means the bindings were already cleared.
   */
  private RegistrationPersonalDataStepOneFragment target;

  @UiThread
  public RegistrationPersonalDataStepOneFragment_ViewBinding(
      RegistrationPersonalDataStepOneFragment target, View source) {
    // The base binding runs first, so the fields the base fragment declares are set before this
    // class fills its own.
    super(target, source);

    this.target = target;

    // ButterKnife's findRequiredViewAsType fails with an exception that names the quoted field if
    // the id is missing from the layout or the view is of another type. The layout must therefore
    // contain every id below.
    target.genderSpinner = Utils.findRequiredViewAsType(source, R.id.genderSpinner, "field 'genderSpinner'", SpinnerInputLayout.class);
    target.birthPlace = Utils.findRequiredViewAsType(source, R.id.birthPlace, "field 'birthPlace'", EditText.class);
    target.birthProvinceSpinner = Utils.findRequiredViewAsType(source, R.id.birthProvinceSpinner, "field 'birthProvinceSpinner'", SpinnerInputLayout.class);
    target.citizenshipSpinner = Utils.findRequiredViewAsType(source, R.id.citizenshipSpinner, "field 'citizenshipSpinner'", SpinnerInputLayout.class);
    // Bound as a plain View, so no type check is made here.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.surname = Utils.findRequiredViewAsType(source, R.id.surname, "field 'surname'", EditText.class);
    target.birthdate = Utils.findRequiredViewAsType(source, R.id.birthdate, "field 'birthdate'", EditTextDataPicker.class);
    target.countryOfBirthSpinner = Utils.findRequiredViewAsType(source, R.id.countryOfbirthSpinner, "field 'countryOfBirthSpinner'", SpinnerInputLayout.class);
    target.taxPayerSpinner = Utils.findRequiredViewAsType(source, R.id.taxPayerSpinner, "field 'taxPayerSpinner'", SpinnerInputLayout.class);
    target.countryOfResidenceSpinner = Utils.findRequiredViewAsType(source, R.id.countryOfResidenceSpinner, "field 'countryOfResidenceSpinner'", SpinnerInputLayout.class);
    target.idCategorySpinner = Utils.findRequiredViewAsType(source, R.id.idCategorySpinner, "field 'idCategorySpinner'", SpinnerInputLayout.class);
    target.idCategoryNumber = Utils.findRequiredViewAsType(source, R.id.idCategoryNumber, "field 'idCategoryNumber'", EditText.class);
    target.idCategoryNumberWrapper = Utils.findRequiredViewAsType(source, R.id.idCategoryNumberWrapper, "field 'idCategoryNumberWrapper'", TextInputLayout.class);
    target.taxpayerIdentificationNumberWrapper = Utils.findRequiredViewAsType(source, R.id.taxpayerIdentificationNumberWrapper, "field 'taxpayerIdentificationNumberWrapper'", TextInputLayout.class);
    target.taxpayerIdentificationNumber = Utils.findRequiredViewAsType(source, R.id.taxpayerIdentificationNumber, "field 'taxpayerIdentificationNumber'", EditText.class);
  }

  @Override
  public void unbind() {
    RegistrationPersonalDataStepOneFragment target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a failure part-way still leaves
    // the binding marked as cleared.
    this.target = null;

    target.genderSpinner = null;
    target.birthPlace = null;
    target.birthProvinceSpinner = null;
    target.citizenshipSpinner = null;
    target.container = null;
    target.name = null;
    target.surname = null;
    target.birthdate = null;
    target.countryOfBirthSpinner = null;
    target.taxPayerSpinner = null;
    target.countryOfResidenceSpinner = null;
    target.idCategorySpinner = null;
    target.idCategoryNumber = null;
    target.idCategoryNumberWrapper = null;
    target.taxpayerIdentificationNumberWrapper = null;
    target.taxpayerIdentificationNumber = null;

    // The base bindings are released last, mirroring the constructor's order.
    super.unbind();
  }
}
