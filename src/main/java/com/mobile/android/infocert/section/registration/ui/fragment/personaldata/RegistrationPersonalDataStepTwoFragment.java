/*
 * Shows the second personal-data step, email and mobile number, and writes edits into the view
 * model's ContactDetails object. onCreate takes that object from the person, creating an empty one
 * if needed. onCreateView copies its values into the fields. When the start response allows edits,
 * it wires validators that flag bad input and update the continue button after each change.
 * Otherwise it disables both fields and sets the button once.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.personaldata;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment;
import com.mobile.android.infocert.util.CommonUtil;
import com.mobile.android.infocert.util.StringValidator;

import sdk.top.com.toplibrary.api.persondata.ContactDetails;

public class RegistrationPersonalDataStepTwoFragment extends RegistrationBaseFragment {

  @BindView(R.id.mail) EditText email;
  @BindView(R.id.mailInputLayout) TextInputLayout mailInputLayout;
  @BindView(R.id.phone) EditText phone;
  @BindView(R.id.phoneInputLayout) TextInputLayout phoneInputLayout;

  /**
   * Set in onCreateView and released in onDestroyView.
   */
  private Unbinder unbinder;
  /**
   * It stays null when the local model has no person.
   */
  ContactDetails contactDetails;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (
      registrationViewModel.getPersonalDataLocalModel() != null &&
      registrationViewModel.getPersonalDataLocalModel().getPerson() != null) {
      // A person without contact details gets empty ones for the user to fill in.
      if (registrationViewModel.getPersonalDataLocalModel().getPerson().getContactDetails() == null) {
        registrationViewModel.getPersonalDataLocalModel().getPerson().setContactDetails(new ContactDetails());
      }
      // The shared object from the model, so setters in the listeners update the person directly.
      contactDetails = registrationViewModel.getPersonalDataLocalModel().getPerson().getContactDetails();
    }
  }


  @Nullable
  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.registration_personal_data_step_two, container, false);
    unbinder = ButterKnife.bind(this, rootView);

    // Fields are filled before the listeners are attached, so this prefill is not treated as a
    // user edit.
    syncViewWithModel();
    setupEditTextAllCaps();
    Boolean contactInfoEditable = registrationViewModel.getPersonDataStartResponse().getContactInfoEditable();
    if (contactInfoEditable != null && contactInfoEditable) {
      setupListener();
    }
    else {
      CommonUtil.disableEditText(getContext(), email);
      CommonUtil.disableEditText(getContext(), phone);
      // No listener exists on this path, so the continue button state is set once here.
      checkStatus();
    }
    return rootView;
  }


  private void setupEditTextAllCaps() {
    CommonUtil.setupTOPInputView(phone);
    CommonUtil.setupTOPInputView(email);
  }


  private void syncViewWithModel() {
    // Skipped when the model had no person. In that case the button state is not set by this
    // method.
    if (contactDetails != null) {
      if (!TextUtils.isEmpty(contactDetails.getEmail())) {
        email.setText(contactDetails.getEmail().toUpperCase());
      }
      if (!TextUtils.isEmpty(contactDetails.getMobileNumber())) {
        phone.setText(contactDetails.getMobileNumber());
      }
      // The same check as checkStatus, applied right after the prefill.
      boolean valid = registrationViewModel.getPersonalDataLocalModel().checkValiditySecondStep();
      registrationViewModel.getContinueButtonState().setValue(valid);
    }
  }


  @SuppressLint("CheckResult")
  private void setupListener(){
    // textChanges emits the current text when subscribed, and skip(1) drops that emission, so no
    // error shows until the user actually types.
    RxTextView.textChanges(email)
      .skip(1)
      .map(charSequence -> {
        // Reads the field rather than the emitted sequence. Both hold the same text at this point.
        String em = email.getText().toString().trim();
        contactDetails.setEmail(em);
        // The returned flag only drives the error message. The continue button depends on the
        // model's own second-step check.
        return StringValidator.isValidUsername(em);
      })
      .subscribe(isValid -> {
        if (!isValid) {
          mailInputLayout.setError(getString(R.string.registration_email_validation));
        }
        else {
          mailInputLayout.setError(null);
        }
        // Runs whether or not the email is valid, so the button always reflects the latest stored
        // values.
        checkStatus();
      });


    RxTextView.textChanges(phone)
      .skip(1)
      .map(charSequence -> {
        String ph = phone.getText().toString().trim();
        contactDetails.setMobileNumber(ph);
        return StringValidator.isValidPhoneNumber(ph);
      })
      .subscribe(isValid -> {
        if (!isValid) {
          phoneInputLayout.setError(getString(R.string.registration_phone_validation));
        }
        else {
          phoneInputLayout.setError(null);
        }
        // As with email, the phone text is stored even when it is invalid. The model check then
        // decides whether the step can continue.
        checkStatus();
      });

  }


  /**
   * Sets the continue button's state from the local model's second-step validity.
   */
  private void checkStatus() {
    boolean valid = registrationViewModel.getPersonalDataLocalModel().checkValiditySecondStep();
    registrationViewModel.getContinueButtonState().setValue(valid);
  }


  @Override
  protected boolean hasMenu() {
    return true;
  }


  /**
   * Returns a new fragment with no arguments. Its state comes from the shared view model when it
   * is created.
   */
  public static Fragment createInstance() {
    return new RegistrationPersonalDataStepTwoFragment();
  }


  @Override public void onDestroyView() {
    super.onDestroyView();
    // Nulls the bound fields after the view is destroyed.
    unbinder.unbind();
  }
}
