/*
 * Collects the first step of a registration's personal data. It fills spinners from JSON asset
 * lists, restores the person stored in the view model into the form, and writes each later edit
 * back to that model before asking the view model to validate the step. onCreate loads the lists,
 * and onCreateView binds views and adapters and then either starts the person-data request or
 * syncs at once. Each response from the observed LiveData runs syncState, which uses the
 * response's editable flag to either attach listeners or lock the form. The birth country switches
 * between an IT layout (fiscal code and birth province) and a foreign layout with a yes/no
 * taxpayer spinner, whose choice shows either the fiscal code or the residence and id-document
 * fields.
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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.dto.Value;
import com.mobile.android.infocert.section.registration.model.PersonalDataModel;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment;
import com.mobile.android.infocert.util.CommonUtil;
import com.mobile.android.infocert.util.widget.EditTextDataPicker;
import com.mobile.android.infocert.util.widget.spinner.SpinnerInputLayout;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdk.top.com.toplibrary.api.persondata.Person;
import sdk.top.com.toplibrary.api.persondata.PersonDataStartResponse;
import sdk.top.com.toplibrary.api.persondata.PersonalData;

/**
 * Holds the parsed asset lists and the bound views. The lists must be loaded in onCreate before
 * onCreateView builds adapters from them, and the selection listeners index them by spinner
 * position.
 */
@Instrumented
public class RegistrationPersonalDataStepOneFragment extends RegistrationBaseFragment {

    /**
     * A single parser is reused for every asset list; the list Type built in loadFormInputList
     * makes it produce List<Value>.
     */
    private Gson gson = new Gson();
    private List<Value> sexList;
    private List<Value> countryList;
    private Unbinder unbinder;
    /**
     * Id-document categories keyed by "default" and by country alpha2 code;
     * refreshIdCategoryContent merges the default list with one country's entries.
     */
    private Map<String, List<Value>> serialType;
    @BindView(R.id.genderSpinner)
    SpinnerInputLayout genderSpinner;
    @BindView(R.id.countryOfbirthSpinner)
    SpinnerInputLayout countryOfBirthSpinner;
    @BindView(R.id.countryOfResidenceSpinner)
    SpinnerInputLayout countryOfResidenceSpinner;
    @BindView(R.id.citizenshipSpinner)
    SpinnerInputLayout citizenshipSpinner;
    @BindView(R.id.birthdate)
    EditTextDataPicker birthdate;
    @BindView(R.id.idCategorySpinner)
    SpinnerInputLayout idCategorySpinner;
    @BindView(R.id.birthProvinceSpinner)
    SpinnerInputLayout birthProvinceSpinner;
    @BindView(R.id.taxPayerSpinner)
    SpinnerInputLayout taxPayerSpinner;
    @BindView(R.id.taxpayerIdentificationNumber)
    EditText taxpayerIdentificationNumber;
    @BindView(R.id.birthPlace)
    EditText birthPlace;
    @BindView(R.id.surname)
    EditText surname;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.taxpayerIdentificationNumberWrapper)
    TextInputLayout taxpayerIdentificationNumberWrapper;
    @BindView(R.id.idCategoryNumberWrapper)
    TextInputLayout idCategoryNumberWrapper;
    @BindView(R.id.idCategoryNumber)
    EditText idCategoryNumber;
    @BindView(R.id.container)
    View container;
    /**
     * The list currently backing idCategorySpinner's adapter. refreshIdCategoryContent replaces it
     * together with the adapter, so the selection listener's get(i) reads the same entries the
     * user sees.
     */
    private List<Value> idCategoryCurrentValue;
    private List<Value> provincesList;

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lists are loaded here, before onCreateView, because setupSpinner and syncViewWithModel
        // read them.
        loadFormInputList();
    }

    private void loadFormInputList() {
        // The anonymous TypeToken subclass keeps the generic List<Value> type at runtime, so Gson
        // builds Value elements rather than generic maps.
        Type listType = new TypeToken<List<Value>>() {
        }.getType();
        String genderJSon = CommonUtil.readJSONFromAsset(getContext(), "registration/genders.json");
        sexList = GsonInstrumentation.fromJson(gson, genderJSon, listType);

        String jsonCountries = CommonUtil.readJSONFromAsset(getContext(), "registration/countries.json");
        countryList = GsonInstrumentation.fromJson(gson, jsonCountries, listType);

        serialType = CommonUtil.readIdCategory(getContext());
        // Starts the id-category list at the default entries; refreshIdCategoryContent(null) in
        // setupSpinner builds its first adapter from this list.
        idCategoryCurrentValue = serialType.get("default");

        String jsonProvinces = CommonUtil.readJSONFromAsset(getContext(), "registration/provinces.json");
        provincesList = GsonInstrumentation.fromJson(gson, jsonProvinces, listType);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_personal_data_step_one, container, false);
        // ButterKnife fills the @BindView fields from the inflated view; every following step
        // touches those fields, so binding has to come first.
        unbinder = ButterKnife.bind(this, view);
        // The observer is registered before personDataStart so that its response reaches
        // syncState. It is tied to the view lifecycle, so it stops delivering once the view is
        // destroyed.
        observeResponse();
        setupEditTextAllCaps();
        // Adapters are set before any sync, because syncViewWithModel selects spinner positions
        // that need an adapter in place.
        setupSpinner();
        // When the start response already exists, as on a recreated view, the form is synced
        // directly instead of issuing the request again.
        if (!registrationViewModel.isPersonDataStartDone()) {
            registrationViewModel.personDataStart();
        } else {
            syncState();
        }
        return view;
    }

    private void setupEditTextAllCaps() {
        CommonUtil.setupTOPInputView(birthPlace);
        CommonUtil.setupTOPInputView(name);
        CommonUtil.setupTOPInputView(surname);
        CommonUtil.setupTOPInputView(birthPlace);
        CommonUtil.setupTOPInputView(birthPlace);
        CommonUtil.setupTOPInputView(idCategoryNumber);
        CommonUtil.setupTOPInputView(taxpayerIdentificationNumber);
    }

    private void observeResponse() {
        registrationViewModel.getPersonDataStartResponseLiveData().observe(getViewLifecycleOwner(), new Observer<PersonDataStartResponse>() {
            @Override
            public void onChanged(@Nullable final PersonDataStartResponse response) {
                syncState();
            }
        });
    }

    private void syncState() {
        // On the first sync no listeners are attached yet, so the setText and setSelection calls
        // made while restoring do not write back into the model.
        syncViewWithModel(registrationViewModel.getPersonalDataLocalModel());
        // This runs after syncViewWithModel, so for a stored birth country of IT it replaces the
        // true set by countryIIMode, and the next line replaces its selection 1 with 2.
        registrationViewModel.getPersonalDataLocalModel().setHasFiscalCode(false);
        taxPayerSpinner.setSelection(2);
        // The start response's editable flag picks the mode. Editable forms get listeners;
        // otherwise the form is locked and validated once as loaded. Each editable call attaches
        // the listeners again, adding one more subscription to each text field.
        if (registrationViewModel.getPersonDataStartResponse().getPersonalDataEditable()) {
            setSpinnerListener();
        } else {
            lockInputFiled();
            checkStatus();
        }
    }

    /**
     * Disables the fields when the response forbids editing. No listeners are attached on that
     * path, so the model keeps the values restored from the view model.
     */
    private void lockInputFiled() {
        CommonUtil.disableEditText(getContext(), name);
        CommonUtil.disableEditText(getContext(), surname);
        genderSpinner.setEnabled(false);
        CommonUtil.disableEditText(getContext(), birthdate);
        CommonUtil.disableEditText(getContext(), birthPlace);
        CommonUtil.disableEditText(getContext(), taxpayerIdentificationNumber);
        birthProvinceSpinner.setEnabled(false);
        countryOfResidenceSpinner.setEnabled(false);
        idCategorySpinner.setEnabled(false);
        citizenshipSpinner.setEnabled(false);
        taxPayerSpinner.setEnabled(false);
    }

    @SuppressLint("CheckResult")
    private void setSpinnerListener() {
        // RxTextView.textChanges emits the field's current text as soon as it is subscribed. Each
        // subscription below therefore first copies the restored text into the model and runs
        // checkStatus, then repeats on every edit.
        RxTextView.textChanges(name)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) {
                        registrationViewModel.getPersonalDataLocalModel().getPerson().getPersonalData().setFirstName(charSequence.toString().trim());
                        checkStatus();
                    }
                });

        RxTextView.textChanges(surname)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        registrationViewModel.getPersonalDataLocalModel().getPerson().getPersonalData().setLastName(charSequence.toString().trim());
                        checkStatus();
                    }
                });

        RxTextView.textChanges(birthdate)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) {
                        // The displayed date string is turned into millis for the model;
                        // syncViewWithModel formats it back with CommonUtil.dateFormat and treats
                        // 0 as no date.
                        registrationViewModel.getPersonalDataLocalModel().getPerson().getPersonalData().setBirthDate(CommonUtil.convertDataIntoMillis(charSequence.toString().trim()));
                        checkStatus();
                    }
                });

        RxTextView.textChanges(birthPlace)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) {
                        registrationViewModel.getPersonalDataLocalModel().getPerson().getPersonalData().setBirthPlace(charSequence.toString().trim());
                        checkStatus();
                    }
                });

        RxTextView.textChanges(idCategoryNumber)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) {
                        // The id-document number is stored on Person rather than PersonalData,
                        // alongside the serial type chosen in idCategorySpinner.
                        registrationViewModel.getPersonalDataLocalModel().getPerson().setSerialNumber(charSequence.toString().trim());
                        checkStatus();
                    }
                });

        // skip(1) drops the initial emission, so subscribing does not overwrite the model's fiscal
        // code with the field's text at that moment; only later edits are written.
        RxTextView.textChanges(taxpayerIdentificationNumber)
                .skip(1)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) {
                        final String fiscalCode = charSequence.toString().trim();
                        registrationViewModel.getPersonalDataLocalModel().getPerson().getPersonalData().setFiscalCode(fiscalCode);
                        checkStatus();
                    }
                });


        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Negative positions are ignored. Any other position indexes sexList directly,
                // which matches the adapter because the adapter was built from that same list.
                if (i >= 0) {
                    String gender = sexList.get(i).getCode();
                    registrationViewModel.getPersonalDataLocalModel().getPerson().getPersonalData().setSex(gender);
                    checkStatus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        countryOfBirthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i >= 0) {
                    final String alpha2 = countryList.get(i).getAlpha2();
                    registrationViewModel.getPersonalDataLocalModel().getPerson().getPersonalData().setBirthCountry(alpha2);

                    // A birth country of IT switches to the fiscal-code layout; any other code
                    // switches to the foreign layout, which also clears the stored birth province.
                    if (alpha2.equals("IT")) {
                        countryIIMode();
                    } else {
                        countryForeignMode();
                    }

                    checkStatus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        countryOfResidenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i >= 0) {
                    final String alpha2 = countryList.get(i).getAlpha2();
                    // The residence country is stored first, then the id categories are rebuilt
                    // for it. For example, a code with entries in serialType adds those entries
                    // after the defaults.
                    registrationViewModel.getPersonalDataLocalModel().getPerson().setCountryCode(alpha2);
                    checkStatus();
                    refreshIdCategoryContent(alpha2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        citizenshipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i >= 0) {
                    final String alpha2 = countryList.get(i).getAlpha2();
                    registrationViewModel.getPersonalDataLocalModel().getPerson().getPersonalData().setCitizenship(alpha2);
                    checkStatus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        taxPayerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i >= 0) {
                    // Position 0 shows only the fiscal code field and sets hasFiscalCode. Position
                    // 1 shows the residence and id-document fields instead and clears
                    // hasFiscalCode. Any other position changes no visibility and only
                    // revalidates.
                    if (i == 0) {
                        countryOfResidenceSpinner.setVisibility(View.GONE);
                        idCategorySpinner.setVisibility(View.GONE);
                        idCategoryNumberWrapper.setVisibility(View.GONE);

                        taxpayerIdentificationNumberWrapper.setVisibility(View.VISIBLE);
                        registrationViewModel.getPersonalDataLocalModel().setHasFiscalCode(true);

                    } else if (i == 1) {
                        countryOfResidenceSpinner.setVisibility(View.VISIBLE);
                        idCategorySpinner.setVisibility(View.VISIBLE);
                        idCategoryNumberWrapper.setVisibility(View.VISIBLE);

                        taxpayerIdentificationNumberWrapper.setVisibility(View.GONE);
                        registrationViewModel.getPersonalDataLocalModel().setHasFiscalCode(false);
                    }

                    checkStatus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        birthProvinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i >= 0) {
                    // Province entries are matched by code, the same key syncViewWithModel uses to
                    // restore the selection.
                    final String alpha2 = provincesList.get(i).getCode();
                    registrationViewModel.getPersonalDataLocalModel().getPerson().getPersonalData().setBirthProvince(alpha2);
                    checkStatus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        idCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i >= 0) {
                    // Reads from idCategoryCurrentValue, which is replaced whenever the residence
                    // country changes, so position i refers to the list for the current country.
                    final String alpha2 = idCategoryCurrentValue.get(i).getCode();
                    registrationViewModel.getPersonalDataLocalModel().getPerson().setSerialType(alpha2);
                    checkStatus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setupSpinner() {
        ArrayAdapter<Value> genderAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_layout, sexList);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderAdapter);

        ArrayAdapter<Value> countryOfResidenceAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_layout, countryList);
        countryOfResidenceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countryOfResidenceSpinner.setAdapter(countryOfResidenceAdapter);

        ArrayAdapter<Value> countryOfBirthAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_layout, countryList);
        countryOfBirthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countryOfBirthSpinner.setAdapter(countryOfBirthAdapter);

        // Passing null reuses idCategoryCurrentValue, which still holds the default categories
        // loaded in onCreate, so the first adapter shows only the defaults.
        refreshIdCategoryContent(null);

        ArrayAdapter<Value> citizenShipAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_layout, countryList);
        citizenShipAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citizenshipSpinner.setAdapter(citizenShipAdapter);

        ArrayAdapter<Value> birthProvinceAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_layout, provincesList);
        birthProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        birthProvinceSpinner.setAdapter(birthProvinceAdapter);

        // The yes/no options are literal strings rather than Value items; the listener reacts to
        // the position alone.
        ArrayAdapter taxAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_layout, new String[]{"YES", "NO"});
        taxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        taxPayerSpinner.setAdapter(taxAdapter);
    }

    /**
     * Builds a new list from the default id categories and appends the entries mapped to alpha2,
     * if there are any. A null code keeps the current entries, and a code with no entry in
     * serialType keeps only the defaults. The new list replaces idCategoryCurrentValue and gets a fresh adapter. The previous
     * selection position is then restored if the size check passes.
     */
    private void refreshIdCategoryContent(String alpha2) {
        // The position is read before the adapter is replaced, so that it can be reapplied to the
        // new adapter below.
        int currentlySelected = idCategorySpinner.getSelectedItemPosition();

        List<Value> currentValue = new ArrayList<>();
        // Building a fresh ArrayList means neither the map's default list nor the previous current
        // list is changed by addAll. For example, with 2 default entries and 3 entries under the
        // given code, the new list holds 5, defaults first.
        currentValue.addAll(alpha2 == null ? idCategoryCurrentValue : serialType.get("default"));
        if (alpha2 != null && serialType.get(alpha2) != null) {
            currentValue.addAll(serialType.get(alpha2));
        }
        idCategoryCurrentValue = currentValue;

        ArrayAdapter<Value> idCategoryAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_layout, currentValue);
        idCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        idCategorySpinner.setAdapter(idCategoryAdapter);

        // The old position is reapplied only when it does not exceed the new size. For example,
        // position 4 with a new list of 3 entries is skipped, leaving the selection the new
        // adapter starts with.
        if (currentlySelected <= idCategoryCurrentValue.size())
            idCategorySpinner.setSelection(currentlySelected);
    }

    /**
     * Creates the fragment without arguments; its data comes from registrationViewModel and the
     * asset lists.
     */
    public static Fragment createInstance() {
        return new RegistrationPersonalDataStepOneFragment();
    }

    @Override
    protected boolean hasMenu() {
        return true;
    }

    protected void syncViewWithModel(final PersonalDataModel personalDataLocalModel) {
        // Returns without touching the views when there is no model or no personal data.
        if (personalDataLocalModel == null || personalDataLocalModel.getPerson().getPersonalData() == null)
            return;

        final Person person = personalDataLocalModel.getPerson();
        final PersonalData personalData = person.getPersonalData();

        // Text fields are only set for non-empty values and are shown upper-cased, so an empty
        // model value leaves whatever the field already shows.
        if (!TextUtils.isEmpty(personalData.getFirstName())) {
            name.setText(personalData.getFirstName().toUpperCase());
        }

        if (!TextUtils.isEmpty(personalData.getLastName())) {
            surname.setText(personalData.getLastName().toUpperCase());
        }

        final String currentSex = personalData.getSex();

        // The gender is found with a probe Value that carries only the code, so indexOf depends on
        // how Value.equals compares. The spinner gets the list index plus one, or 0 when the code
        // is not in sexList; for example, a code at index 1 selects position 2.
        if (currentSex != null) {
            final Value value = new Value();
            value.setCode(currentSex);
            final int indexOf = sexList.indexOf(value);
            genderSpinner.setSelection(indexOf >= 0 ? indexOf + 1 : 0);
        }

        if (personalData.getBirthDate() != 0) {
            birthdate.setText(CommonUtil.dateFormat.format(personalData.getBirthDate()));
        }


        if (!TextUtils.isEmpty(personalData.getBirthCountry())) {
            Value country = new Value();
            country.setAlpha2(personalData.getBirthCountry());
            // Country probes set alpha2 and the ISO-code flag, so the match in countryList goes
            // through Value.equals with that flag set.
            country.setUseISOCode(true);
            int indexOf = countryList.indexOf(country);
            countryOfBirthSpinner.setSelection(indexOf >= 0 ? indexOf + 1 : 0);

            // Repeats the layout switch done by the birth-country listener, because listeners may
            // not be attached yet when the model is restored.
            if (personalData.getBirthCountry().equals("IT")) {
                countryIIMode();
            } else {
                countryForeignMode();
            }
        }

        if (!TextUtils.isEmpty(personalData.getBirthProvince())) {
            Value province = new Value();
            province.setCode(personalData.getBirthProvince());
            int indexOf = provincesList.indexOf(province);
            birthProvinceSpinner.setSelection(indexOf >= 0 ? indexOf + 1 : 0);
        }

        if (!TextUtils.isEmpty(personalData.getBirthPlace())) {
            birthPlace.setText(personalData.getBirthPlace().toUpperCase());
        }

        if (!TextUtils.isEmpty(person.getCountryCode())) {
            Value country = new Value();
            country.setUseISOCode(true);
            country.setAlpha2(person.getCountryCode());
            int indexOf = countryList.indexOf(country);
            countryOfResidenceSpinner.setSelection(indexOf >= 0 ? indexOf + 1 : 0);
        }

        if (!TextUtils.isEmpty(person.getSerialType())) {
            Value serialType = new Value();
            serialType.setCode(person.getSerialType());
            // Looks up id categories in idCategoryCurrentValue as it stands now. At the first sync
            // this holds the defaults, because refreshIdCategoryContent for the residence country
            // runs only from its listener.
            int indexOf = idCategoryCurrentValue.indexOf(serialType);
            idCategorySpinner.setSelection(indexOf >= 0 ? indexOf + 1 : 0);
        }

        if (!TextUtils.isEmpty(person.getSerialNumber())) {
            idCategoryNumber.setText(person.getSerialNumber().toUpperCase());
        }

        if (!TextUtils.isEmpty(personalData.getCitizenship())) {
            Value country = new Value();
            country.setAlpha2(personalData.getCitizenship());
            country.setUseISOCode(true);
            int indexOf = countryList.indexOf(country);
            citizenshipSpinner.setSelection(indexOf >= 0 ? indexOf + 1 : 0);
        }

        if (!TextUtils.isEmpty(personalData.getFiscalCode())) {
            taxpayerIdentificationNumber.setText(personalData.getFiscalCode().toUpperCase());
            container.requestFocus();
        }

    }

    /**
     * Layout for a birth country of IT: hides the taxpayer question, the residence field and the
     * id-document fields, shows the fiscal code field and the birth province spinner, and marks
     * the model as having a fiscal code.
     */
    private void countryIIMode() {
        taxPayerSpinner.setSelection(1);
        taxPayerSpinner.setVisibility(View.GONE);
        countryOfResidenceSpinner.setVisibility(View.GONE);
        idCategorySpinner.setVisibility(View.GONE);
        idCategoryNumberWrapper.setVisibility(View.GONE);
        taxpayerIdentificationNumberWrapper.setVisibility(View.VISIBLE);

        birthProvinceSpinner.setVisibility(View.VISIBLE);
        registrationViewModel.getPersonalDataLocalModel().setHasFiscalCode(true);
    }

    /**
     * Layout for any other birth country. The birth province selection and its model value are
     * cleared before the spinner is hidden, so a province chosen under IT is not kept. The
     * taxpayer question returns, and its listener then decides which id fields show.
     */
    private void countryForeignMode() {
        taxPayerSpinner.setSelection(2);
        birthProvinceSpinner.setSelection(0);
        registrationViewModel.getPersonalDataLocalModel().getPerson().getPersonalData().setBirthProvince(null);

        birthProvinceSpinner.setVisibility(View.GONE);
        taxPayerSpinner.setVisibility(View.VISIBLE);
    }

    private void checkStatus() {
        // Validation happens in the view model; this method acts only on the result -2. For -2,
        // the error text is set if the fiscal code field holds text, and an empty field keeps any
        // earlier error. Any other result clears the error.
        int stepValidationCode = registrationViewModel.checkPersonalDataFirstStep();

        if (stepValidationCode != -2) {
            taxpayerIdentificationNumberWrapper.setError(null);
        } else if (!TextUtils.isEmpty(taxpayerIdentificationNumber.getText().toString())) {
            taxpayerIdentificationNumberWrapper.setError(getString(R.string.registration_invalid_fiscal_code));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; a later onCreateView binds the
        // views again.
        unbinder.unbind();
    }
}
