/*
 * Connects the step-four fragment's view fields to the views of its inflated layout and releases
 * them again. The constructor first lets the parent binding handle the base fragment's fields,
 * then looks up each view by id and assigns it to the fragment; unbind reverses this, clearing the
 * fragment's fields before handing over to the parent.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.personaldata;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment_ViewBinding;
import com.mobile.android.infocert.util.widget.spinner.SpinnerInputLayout;

public class RegistrationPersonalDataStepFourFragment_ViewBinding extends RegistrationBaseFragment_ViewBinding {
  private RegistrationPersonalDataStepFourFragment target;

  @UiThread
  public RegistrationPersonalDataStepFourFragment_ViewBinding(
      RegistrationPersonalDataStepFourFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws with a message naming the field if the id is absent from the layout, and
    // the AsType variants also check the view's class.
    target.scrollView = Utils.findRequiredView(source, R.id.documentInfoScrollView, "field 'scrollView'");
    target.issueCountrySpinner = Utils.findRequiredViewAsType(source, R.id.issueCountrySpinner, "field 'issueCountrySpinner'", SpinnerInputLayout.class);
    target.documentTypeSpinner = Utils.findRequiredViewAsType(source, R.id.documentTypeSpinner, "field 'documentTypeSpinner'", SpinnerInputLayout.class);
    target.issueProvinceSpinner = Utils.findRequiredViewAsType(source, R.id.issueProvinceSpinner, "field 'issueProvinceSpinner'", SpinnerInputLayout.class);
    target.issuePlace = Utils.findRequiredViewAsType(source, R.id.issuePlace, "field 'issuePlace'", EditText.class);
    target.documentNumber = Utils.findRequiredViewAsType(source, R.id.documentNumber, "field 'documentNumber'", EditText.class);
    target.dateOfIssue = Utils.findRequiredViewAsType(source, R.id.dateOfIssue, "field 'dateOfIssue'", EditText.class);
    target.expirationDate = Utils.findRequiredViewAsType(source, R.id.expirationDate, "field 'expirationDate'", EditText.class);
    target.issuedBySpinner = Utils.findRequiredViewAsType(source, R.id.issuedBySpinner, "field 'issuedBySpinner'", SpinnerInputLayout.class);
    target.issueProvinceStaticWrapper = Utils.findRequiredViewAsType(source, R.id.issueProvinceStaticWrapper, "field 'issueProvinceStaticWrapper'", TextInputLayout.class);
    target.issuedByWrapper = Utils.findRequiredViewAsType(source, R.id.issuedByWrapper, "field 'issuedByWrapper'", TextInputLayout.class);
    // The issuedBy id fills the issuedBytxt field.
    target.issuedBytxt = Utils.findRequiredViewAsType(source, R.id.issuedBy, "field 'issuedBytxt'", EditText.class);
  }

  @Override
  public void unbind() {
    RegistrationPersonalDataStepFourFragment target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.issueCountrySpinner = null;
    target.documentTypeSpinner = null;
    target.issueProvinceSpinner = null;
    target.issuePlace = null;
    target.documentNumber = null;
    target.dateOfIssue = null;
    target.expirationDate = null;
    target.issuedBySpinner = null;
    target.issueProvinceStaticWrapper = null;
    target.issuedByWrapper = null;
    target.issuedBytxt = null;

    // The parent's bindings are released last, the reverse of the constructor's order.
    super.unbind();
  }
}
