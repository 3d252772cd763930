/*
 * Drives the identity-document step of the personal-data registration: it loads country, province,
 * document-type and card-issuer lists from JSON assets, fills spinners and text fields from the
 * person's IdentityDocumentInfo held by the registration view model, and, when the start response
 * marks the document as editable, writes each edit back into that object. The order matters:
 * onCreate loads the lists and resolves documentInfo, then onCreateView binds the views, installs
 * adapters, copies the model into the views and only then attaches listeners. After every change
 * checkSectionStatus reruns the step's validity check and publishes the result as the
 * continue-button state. Italy uses spinners for province and issuer, while other countries get a
 * fixed province and a free-text issuer.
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

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.dto.Value;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment;
import com.mobile.android.infocert.util.CommonUtil;
import com.mobile.android.infocert.util.widget.spinner.SpinnerInputLayout;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdk.top.com.toplibrary.api.persondata.IdentityDocumentInfo;

public class RegistrationPersonalDataStepFourFragment extends RegistrationBaseFragment {

    @BindView(R.id.documentInfoScrollView)
    View scrollView;

    @BindView(R.id.issueCountrySpinner)
    SpinnerInputLayout issueCountrySpinner;

    @BindView(R.id.documentTypeSpinner)
    SpinnerInputLayout documentTypeSpinner;

    @BindView(R.id.issueProvinceSpinner)
    SpinnerInputLayout issueProvinceSpinner;

    @BindView(R.id.issuePlace)
    EditText issuePlace;

    @BindView(R.id.documentNumber)
    EditText documentNumber;

    @BindView(R.id.dateOfIssue)
    EditText dateOfIssue;

    @BindView(R.id.expirationDate)
    EditText expirationDate;

    @BindView(R.id.issuedBySpinner)
    SpinnerInputLayout issuedBySpinner;

    @BindView(R.id.issueProvinceStaticWrapper)
    TextInputLayout issueProvinceStaticWrapper;

    @BindView(R.id.issuedByWrapper)
    TextInputLayout issuedByWrapper;

    @BindView(R.id.issuedBy)
    EditText issuedBytxt;

    private Unbinder unbinder;

    /**
     * Country entries parsed from registration/countries.json; the country listener reads spinner
     * position i straight from this list.
     */
    private List<Value> countryList;

    /**
     * Document types keyed by country code, plus a "default" key whose entries are offered for
     * every country.
     */
    private Map<String, List<Value>> documentTypeMap;

    /**
     * Current contents of the document-type spinner: the default types followed by those of the
     * selected country, rebuilt by refreshDocumentTypeSpinner.
     */
    private List<Value> documentTypesList;

    private List<Value> provincesList;

    private List<Value> emitterList;

    /**
     * The person's document record taken from the view model; the listeners' setter calls on it
     * are the only way edits reach the model in this class.
     */
    private IdentityDocumentInfo documentInfo;

    /**
     * Renders stored millisecond dates back into the date fields; typed text is parsed by
     * CommonUtil.convertDataIntoMillis instead.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    private Gson gson = new Gson();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lists are loaded here, before any view exists, because setupSpinner and
        // syncViewWithModel in onCreateView index into them.
        loadFormInputList();
        // LOAD DATA

        if (registrationViewModel.getPersonalDataLocalModel()!=null
                && registrationViewModel.getPersonalDataLocalModel().getPerson()!=null) {
            // A person without document details gets empty ones for the user to fill in.
            if (registrationViewModel.getPersonalDataLocalModel().getPerson().getIdentityDocumentInfo() == null) {
                registrationViewModel.getPersonalDataLocalModel().getPerson().setIdentityDocumentInfo(new IdentityDocumentInfo());
            }
            // If the local model or its person is missing, documentInfo stays null.
            documentInfo = registrationViewModel.getPersonalDataLocalModel().getPerson().getIdentityDocumentInfo();
        }

    }

    private void loadFormInputList() {
        // The TypeToken captures List<Value> so Gson builds Value elements instead of untyped
        // maps; the same type serves all three asset files.
        Type listType = new TypeToken<List<Value>>() {
        }.getType();
        String country = CommonUtil.readJSONFromAsset(getContext(), "registration/countries.json");
        countryList = gson.fromJson(country, listType);

        documentTypeMap = CommonUtil.readDocumentType(getContext());
        resetDocumentTypeList();

        String provinces = CommonUtil.readJSONFromAsset(getContext(), "registration/provinces.json");
        provincesList = gson.fromJson(provinces, listType);

        String emitters = CommonUtil.readJSONFromAsset(getContext(), "registration/card_emitters.json");
        emitterList = gson.fromJson(emitters, listType);
    }

    private void resetDocumentTypeList() {
        // Copies the default list so that appending country-specific types in
        // refreshDocumentTypeSpinner leaves the map's own list untouched.
        documentTypesList = new ArrayList<>(documentTypeMap.get("default"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_personal_data_step_four, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Focus goes to the scroll container, so no text field holds focus when the step opens.
        scrollView.requestFocus();

        // Adapters must exist before syncViewWithModel selects positions in them.
        setupSpinner();
        syncViewWithModel();

        setupEditTextAllCaps();

        // A null flag counts as not editable: fields and spinners are disabled, no listeners are
        // attached, and the validity check runs once on the loaded data so the continue button
        // still gets a state.
        Boolean isEditable = registrationViewModel.getPersonDataStartResponse().getIdentityDocumentInfoEditable();
        if (isEditable != null && isEditable.booleanValue())
            setupListener();
        else {
            CommonUtil.disableEditText(getContext(), this.dateOfIssue);
            CommonUtil.disableEditText(getContext(), this.expirationDate);
            CommonUtil.disableEditText(getContext(), this.documentNumber);
            CommonUtil.disableEditText(getContext(), this.issuePlace);
            CommonUtil.disableEditText(getContext(), this.issuedBytxt);
            this.documentTypeSpinner.setEnabled(false);
            this.issueProvinceSpinner.setEnabled(false);
            this.issueCountrySpinner.setEnabled(false);
            this.issuedBySpinner.setEnabled(false);
            checkSectionStatus();
        }
        return view;
    }

    private void setupEditTextAllCaps() {
        // SET AS ALL CAPS THE EDIT TEXT FIELD , CONVERT THE INPUT TO UPPERCASE
        CommonUtil.setupTOPInputView(this.issuePlace);
        CommonUtil.setupTOPInputView(this.documentNumber);
        CommonUtil.setupTOPInputView(this.dateOfIssue);
        CommonUtil.setupTOPInputView(this.expirationDate);
        CommonUtil.setupTOPInputView(this.issuedBytxt);
    }

    @SuppressLint("CheckResult")
    private void setupListener() {
        // RxTextView.textChanges emits the current text on subscribe, so each subscription also
        // pushes the synced value into the model and reruns the check once.
        RxTextView.textChanges(this.documentNumber)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence sequence) {
                        documentInfo.setNumber(sequence.toString().trim());
                        checkSectionStatus();
                    }
                });
        RxTextView.textChanges(this.dateOfIssue)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence sequence) {
                        // Empty date text clears the stored date in the model.
                        if (!TextUtils.isEmpty(sequence.toString().trim())) {
                            documentInfo.setIssueDate(CommonUtil.convertDataIntoMillis(sequence.toString()));
                        } else {
                            documentInfo.setIssueDate(0L);
                        }
                        checkSectionStatus();
                    }
                });
        RxTextView.textChanges(this.expirationDate)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence sequence) {
                        // Same rule as the issue date: 0 means unset, which syncViewWithModel also
                        // treats as empty.
                        if (!TextUtils.isEmpty(sequence.toString().trim())) {
                            documentInfo.setExpirationDate(CommonUtil.convertDataIntoMillis(sequence.toString()));
                        } else {
                            documentInfo.setExpirationDate(0L);
                        }
                        checkSectionStatus();
                    }
                });

        RxTextView.textChanges(this.issuePlace)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence sequence) {
                        documentInfo.setIssuePlace(sequence.toString().trim());
                        checkSectionStatus();
                    }
                });

        RxTextView.textChanges(this.issuedBytxt)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence sequence) {
                        documentInfo.setIssuer(sequence.toString().trim());
                        checkSectionStatus();
                    }
                });

        this.issueCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Negative positions are ignored.
                if (i >= 0) {
                    Value value = countryList.get(i);
                    String countryCode = value.getAlpha2();
                    // Compared before the model is updated; a change of country drops province and
                    // issuer choices made for the old one. Example: switching from IT to another
                    // country resets both spinners to position 0 and sets the issuer to null.
                    boolean countryChanged = !countryCode.equals(documentInfo.getIssueCountry());
                    documentInfo.setIssueCountry(countryCode);
                    // Rebuilds the type list for the new country, keeping the current type
                    // position when the new list is long enough.
                    refreshDocumentTypeSpinner(countryCode);

                    if (countryChanged) {
                        issueProvinceSpinner.setSelection(0);
                        issuedBySpinner.setSelection(0);
                        documentInfo.setIssuer(null);
                    }

                    // Outside Italy the province spinner is replaced by a static field and the
                    // province is fixed to "EE"; the issuer is typed as free text instead of
                    // chosen.
                    if (!countryCode.equals("IT")) {
                        issueProvinceSpinner.setVisibility(View.INVISIBLE);
                        issueProvinceStaticWrapper.setVisibility(View.VISIBLE);
                        documentInfo.setIssueProvince("EE");

                        issuedBySpinner.setVisibility(View.GONE);
                        issuedByWrapper.setVisibility(View.VISIBLE);
                        if (countryChanged)
                            issuedBytxt.setText("");
                    } else {
                        issueProvinceSpinner.setVisibility(View.VISIBLE);
                        issueProvinceStaticWrapper.setVisibility(View.INVISIBLE);
                        // A province loaded from the model is kept; it is cleared only when the
                        // country actually changed, so a fixed value from another country does not
                        // survive.
                        if (countryChanged)
                            documentInfo.setIssueProvince(null);

                        issuedBySpinner.setVisibility(View.VISIBLE);
                        issuedByWrapper.setVisibility(View.GONE);
                    }
                    checkSectionStatus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        this.issueProvinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i >= 0) {
                    // The position maps directly into provincesList and the stored value is the
                    // entry's code.
                    String code = provincesList.get(i).getCode();
                    documentInfo.setIssueProvince(code);
                    checkSectionStatus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        this.documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i >= 0) {
                    String code = documentTypesList.get(i).getCode();
                    documentInfo.setType(code);
                    checkSectionStatus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        this.issuedBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i >= 0) {
                    // Italian issuers are stored by the code of the chosen emitterList entry,
                    // replacing any typed issuer text.
                    String code = emitterList.get(i).getCode();
                    documentInfo.setIssuer(code);
                    checkSectionStatus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void checkSectionStatus() {
        // Validity is computed by the local model over the whole step, not just the field that
        // changed, and the result drives the continue button.
        boolean currentState = registrationViewModel.getPersonalDataLocalModel().checkValidityFourStep();
        registrationViewModel.getContinueButtonState().setValue(currentState);
    }

    private void setupSpinner() {

        ArrayAdapter<Value> countryAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_layout, countryList);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.issueCountrySpinner.setAdapter(countryAdapter);

        ArrayAdapter<Value> provinceAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_layout, provincesList);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.issueProvinceSpinner.setAdapter(provinceAdapter);

        // A null country gives only the default document types until a country is known.
        refreshDocumentTypeSpinner(null);

        ArrayAdapter<Value> emitterAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_layout, emitterList);
        emitterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.issuedBySpinner.setAdapter(emitterAdapter);
    }

    private void refreshDocumentTypeSpinner(String countryCode) {
        // The position is read before the adapter is replaced so it can be restored afterwards.
        int spinnerPosition = this.documentTypeSpinner.getSelectedItemPosition();
        resetDocumentTypeList();
        List<Value> typesList = new ArrayList<>();
        typesList.addAll(documentTypesList);
        if (countryCode != null && documentTypeMap.get(countryCode) != null)
            typesList.addAll(documentTypeMap.get(countryCode));
        documentTypesList = typesList;

        ArrayAdapter<Value> documentTypeAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_layout, documentTypesList);
        documentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.documentTypeSpinner.setAdapter(documentTypeAdapter);
        // Restores the old position unless none was selected and the new list is shorter. Example:
        // 4 default types plus 2 for the country give 6 entries, so a previous position 5 is kept.
        if (spinnerPosition != -1 && documentTypesList.size() >= spinnerPosition)
            this.documentTypeSpinner.setSelection(spinnerPosition);
    }

    /**
     * Empty or zero model values leave the fields untouched; the order of the sections below
     * matters because the type lookup depends on the country already being applied.
     */
    private void syncViewWithModel() {

        // DOCUMENT NUMBER
        if (!TextUtils.isEmpty(this.documentInfo.getNumber())) {
            this.documentNumber.setText(this.documentInfo.getNumber().toUpperCase());
        }

        // Document date of issue
        if (this.documentInfo.getIssueDate() != 0) {
            this.dateOfIssue.setText(dateFormat.format(this.documentInfo.getIssueDate()).toUpperCase());
        }

        // Document expiration date
        if (this.documentInfo.getExpirationDate() != 0) {
            this.expirationDate.setText(dateFormat.format(this.documentInfo.getExpirationDate()).toUpperCase());
        }

        // Document issue place
        if (!TextUtils.isEmpty(this.documentInfo.getIssuePlace())) {
            this.issuePlace.setText(this.documentInfo.getIssuePlace().toUpperCase());
        }

        if (!TextUtils.isEmpty(this.documentInfo.getIssuer())) {
            // Italian issuers are picked in the emitter spinner; for other countries the issuer is
            // shown as typed text.
            if (this.documentInfo.getIssueCountry() != null && this.documentInfo.getIssueCountry().equals("IT")) {
                Value emitterValue = new Value();
                emitterValue.setCode(this.documentInfo.getIssuer());
                int index = emitterList.indexOf(emitterValue);
                // Lookup uses a probe Value carrying only the code, matched through Value.equals;
                // the spinner gets the found index plus one, or position 0 when the code is not in
                // the list.
                this.issuedBySpinner.setSelection(index >= 0 ? index + 1 : 0);
                this.issuedBySpinner.setVisibility(View.VISIBLE);
                this.issuedBytxt.setVisibility(View.GONE);
            } else {
                this.issuedBytxt.setText(this.documentInfo.getIssuer());
                this.issuedBySpinner.setVisibility(View.GONE);
                this.issuedBytxt.setVisibility(View.VISIBLE);
            }
        }

        // Document issue country
        if (!TextUtils.isEmpty(this.documentInfo.getIssueCountry())) {
            Value value = new Value();
            // Unlike the code-based probes for issuer, province and type, the country probe
            // carries the two-letter alpha2 value with useISOCode set.
            value.setUseISOCode(true);
            value.setAlpha2(this.documentInfo.getIssueCountry());
            int index = countryList.indexOf(value);
            this.issueCountrySpinner.setSelection(index >= 0 ? index + 1 : 0);
            // Runs before the type sync below so documentTypesList already holds this country's
            // types when the stored type is looked up.
            refreshDocumentTypeSpinner(this.documentInfo.getIssueCountry());
        } else {
            // With no stored country the form starts on IT, and the type list gets Italy's extra
            // types.
            Value value = new Value();
            value.setUseISOCode(true);
            value.setAlpha2("IT");
            int index = countryList.indexOf(value);
            this.issueCountrySpinner.setSelection(index >= 0 ? index + 1 : 0);
            refreshDocumentTypeSpinner("IT");
        }

        // Document issue province
        if (!TextUtils.isEmpty(this.documentInfo.getIssueProvince())) {
            Value value = new Value();
            value.setCode(this.documentInfo.getIssueProvince());
            int index = provincesList.indexOf(value);
            this.issueProvinceSpinner.setSelection(index >= 0 ? index + 1 : 0);
        }

        // Document type
        if (!TextUtils.isEmpty(this.documentInfo.getType())) {
            Value value = new Value();
            value.setCode(this.documentInfo.getType());
            int index = documentTypesList.indexOf(value);
            this.documentTypeSpinner.setSelection(index >= 0 ? index + 1 : 0);
        }
    }

    @Override
    protected boolean hasMenu() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; unbinder is set only in onCreateView, and unbinding twice
        // throws.
        unbinder.unbind();
    }
}
