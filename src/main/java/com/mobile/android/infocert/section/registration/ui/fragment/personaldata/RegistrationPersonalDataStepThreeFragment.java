/*
 * Shows the third personal-data step, the postal address, and writes edits straight into the view
 * model's address object. onCreate loads the country and province choices from JSON assets and
 * takes the person's Address, creating an empty one if it is missing. onCreateView binds the
 * views, fills the spinners and copies the stored address into them. It then either wires
 * listeners that update the address and ask the view model to re-validate the step, or disables
 * every input when the start response does not mark the address as editable. The province spinner
 * is shown only while the country is "IT".
 */
package com.mobile.android.infocert.section.registration.ui.fragment.personaldata;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.dto.Value;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment;
import com.mobile.android.infocert.util.CommonUtil;
import com.mobile.android.infocert.util.widget.spinner.SpinnerInputLayout;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;
import java.util.List;

import sdk.top.com.toplibrary.api.persondata.Address;

@Instrumented
public class RegistrationPersonalDataStepThreeFragment extends RegistrationBaseFragment {

  @BindView(R.id.address) EditText address;
  @BindView(R.id.streetNumber) EditText streetNumber;
  @BindView(R.id.provinceSpinner) SpinnerInputLayout provinceSpinner;
  @BindView(R.id.city) EditText city;
  @BindView(R.id.postalCode) EditText postalCode;
  @BindView(R.id.countrySpinner) SpinnerInputLayout countrySpinner;
  @BindView(R.id.addressScrollView) View scrollView;


  /**
   * Set in onCreateView and used in onDestroyView to release the bound views.
   */
  private Unbinder unbinder;
  /**
   * Built in the constructor so it exists before onCreate parses the assets.
   */
  private Gson gson;
  /**
   * Parsed from a JSON asset. The same list backs the country spinner's adapter, so spinner
   * positions and list indexes refer to the same items.
   */
  private List<Value> countryList;
  private List<Value> provincesList;

  /**
   * Taken from the view model's local model in onCreate. It stays null when that model has no
   * person.
   */
  Address addressDetails;


  public RegistrationPersonalDataStepThreeFragment() {
    gson = new Gson();
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs in onCreate, so both lists exist before onCreateView builds the spinner adapters from
    // them.
    loadFormInputList();
    if (
      registrationViewModel.getPersonalDataLocalModel() != null &&
      registrationViewModel.getPersonalDataLocalModel().getPerson() != null) {
        // A person without an address gets an empty one for the user to fill in.
        if (registrationViewModel.getPersonalDataLocalModel().getPerson().getAddress() == null) {
          registrationViewModel.getPersonalDataLocalModel().getPerson().setAddress(new Address());
        }
        // This is the object held by the view model's person, not a copy, so every setter call
        // below changes the model directly.
        addressDetails = registrationViewModel.getPersonalDataLocalModel().getPerson().getAddress();
    }
  }


  private void loadFormInputList() {
    // The TypeToken keeps the generic List<Value> type, so Gson builds Value items.
    Type getType = new TypeToken<List<Value>>() {}.getType();
    String jsonCountryList = CommonUtil.readJSONFromAsset(getContext(), "registration/countries.json");
    countryList = GsonInstrumentation.fromJson(gson, jsonCountryList, getType);
    String jsonProvinceList = CommonUtil.readJSONFromAsset(getContext(), "registration/provinces.json");
    provincesList = GsonInstrumentation.fromJson(gson, jsonProvinceList, getType);
  }


  @Nullable
  @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.registration_personal_data_step_three, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    // Moves initial focus to the scroll container instead of the first text field.
    scrollView.requestFocus();
    // The adapters must be set before syncViewWithModel selects positions in them.
    setupSpinner();
    setupEditTextAllCaps();
    syncViewWithModel();
    // A null flag counts as not editable.
    Boolean addressEditable = registrationViewModel.getPersonDataStartResponse().getAddressEditable();
    if (addressEditable != null && addressEditable) {
      setupListener();
    }
    else {
      CommonUtil.disableEditText(getContext(), address);
      CommonUtil.disableEditText(getContext(), streetNumber);
      provinceSpinner.setEnabled(false);
      countrySpinner.setEnabled(false);
      CommonUtil.disableEditText(getContext(), city);
      CommonUtil.disableEditText(getContext(), postalCode);
      // No listener is attached on this path, so the step is validated once here. On the editable
      // path, RxBinding's textChanges emits the current text when subscribed, and that first
      // emission triggers checkStatus.
      checkStatus();
    }

    return rootView;
  }


  private void setupEditTextAllCaps(){
    CommonUtil.setupTOPInputView(address);
    CommonUtil.setupTOPInputView(streetNumber);
    CommonUtil.setupTOPInputView(city);
    CommonUtil.setupTOPInputView(postalCode);
  }


  private void setupSpinner() {

    ArrayAdapter countryListAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_layout, countryList);
    countryListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    countrySpinner.setAdapter(countryListAdapter);

    ArrayAdapter provincesListAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_layout, provincesList);
    provincesListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    provinceSpinner.setAdapter(provincesListAdapter);
  }


  private void syncViewWithModel(){
    // Relies on addressDetails having been set in onCreate. Empty or null values leave the field
    // as the layout made it.
    if (!TextUtils.isEmpty(addressDetails.getStreet())) {
      address.setText(addressDetails.getStreet().toUpperCase());
    }
    if (!TextUtils.isEmpty(addressDetails.getNumber())) {
      streetNumber.setText(addressDetails.getNumber());
    }
    if (!TextUtils.isEmpty(addressDetails.getCity())) {
      city.setText(addressDetails.getCity().toUpperCase());
    }
    if (!TextUtils.isEmpty(addressDetails.getZip())) {
      postalCode.setText(addressDetails.getZip().toUpperCase());
    }
    if (!TextUtils.isEmpty(addressDetails.getCountry())) {
      Value country = new Value();
      country.setAlpha2(addressDetails.getCountry());
      country.setUseISOCode(true);
      // The probe Value carries only the alpha-2 code and the ISO flag, so whether it matches
      // depends on Value.equals.
      int position = countryList.indexOf(country);
      // Selects one past the list index, or 0 when the code is not found. For example, a match at
      // index 3 selects position 4.
      countrySpinner.setSelection(position >= 0 ? position + 1: 0);
      // Country is synced before province. For a country other than "IT", the stored province is
      // cleared here, so the province block below finds it empty and is skipped.
      syncProvinceVisibility(addressDetails.getCountry());
    }
    if (!TextUtils.isEmpty(addressDetails.getProvince())) {
      Value province = new Value();
      province.setCode(addressDetails.getProvince());
      int position = provincesList.indexOf(province);
      provinceSpinner.setSelection(position >= 0 ? position + 1: 0);
    }
    checkStatus();
  }


  private void syncProvinceVisibility(String isoCode){
    // Only the code "IT" shows the province spinner. Any other code hides it, resets it to
    // position 0 and drops the stored province, so a province chosen earlier does not stay in the
    // model.
    if (isoCode.equals("IT")) {
      provinceSpinner.setVisibility(View.VISIBLE);
    }
    else {
      provinceSpinner.setVisibility(View.GONE);
      provinceSpinner.setSelection(0);
      addressDetails.setProvince(null);
    }
  }


  /**
   * The Disposables returned by subscribe are not kept, which the CheckResult suppression
   * silences.
   */
  @SuppressLint("CheckResult")
  private void setupListener() {
    // Each text field stores its trimmed text in the address and then re-runs the step's
    // validation.
    RxTextView.textChanges(address).subscribe(charSequence -> {
      addressDetails.setStreet(charSequence.toString().trim());
      checkStatus();
    });
    RxTextView.textChanges(streetNumber).subscribe(charSequence -> {
      addressDetails.setNumber(charSequence.toString().trim());
      checkStatus();
    });
    RxTextView.textChanges(postalCode).subscribe(charSequence -> {
      addressDetails.setZip(charSequence.toString().trim());
      checkStatus();
    });
    RxTextView.textChanges(city).subscribe(charSequence -> {
      addressDetails.setCity(charSequence.toString().trim());
      checkStatus();
    });

    countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0) {
          // The selected position is used directly as the index into countryList.
          String country = countryList.get(position).getAlpha2();
          addressDetails.setCountry(country);
          checkStatus();
          // Runs after checkStatus, so a province cleared by a country change is only taken into
          // account by the next validation.
          syncProvinceVisibility(country);
        }
      }
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0) {
          String province = provincesList.get(position).getCode();
          addressDetails.setProvince(province);
          checkStatus();
        }
      }
      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

  }


  @Override
  protected boolean hasMenu() {
    return true;
  }


  /**
   * Validation itself happens in the view model, which reads the same address object this fragment
   * edits.
   */
  public void checkStatus(){
    registrationViewModel.checkPersonalDataThirdStep();
  }


  @Override public void onDestroyView() {
    super.onDestroyView();
    // Nulls the bound view fields so the fragment no longer holds views from the destroyed layout.
    unbinder.unbind();
  }

}
