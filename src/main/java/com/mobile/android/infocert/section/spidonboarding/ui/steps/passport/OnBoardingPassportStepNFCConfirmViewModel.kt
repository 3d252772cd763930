/*
 * Drives the passport confirmation form of the onboarding flow: it takes the data read from the
 * passport chip and OCR, lets the user complete and correct it, and sends it to the IQP service as
 * a person update. setFields copies the chip document into a lazily built PersonRequest and
 * publishes the cell list. Every later edit, picker result or autocomplete choice writes into that
 * same request and, where option lists change, rebuilds the cells from it. Country, subdivision
 * and city lists are fetched with RxJava: countries first, then subdivisions, while cities load
 * only when a subdivision is set. sendIQPData validates the request before posting it and reports
 * progress, errors and success through LiveData events.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.manager.IQPNetworkHelper
import com.mobile.android.infocert.network.NetworkManager
import com.mobile.android.infocert.network.iqp.Status
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestAddressData
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestAddressData.NormalizedAddress
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestIdentityDocument
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestPersonalData
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestPersonalData.PersonRequestPersonalDataIdentifier
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestPlace
import com.mobile.android.infocert.network.response.City
import com.mobile.android.infocert.network.response.Country
import com.mobile.android.infocert.network.response.CountrySubdivision
import com.mobile.android.infocert.network.response.IQPResponse
import com.mobile.android.infocert.network.util.IQPResponseFactory
import com.mobile.android.infocert.section.spidonboarding.DateHelper
import com.mobile.android.infocert.section.spidonboarding.ErrorHelper
import com.mobile.android.infocert.section.spidonboarding.IQPException
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.PassportOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.ui.OnBoardingStepChipDataOutput
import com.mobile.android.infocert.section.spidonboarding.ui.OnBoardingStepOcrOutput
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragmentViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.AutoCompleteVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ButtonVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.InputVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.SectionHeaderVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel
import com.mobile.android.infocert.util.StringValidator
import com.mobile.android.infocert.util.arch.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocDocument
import java.util.Locale

/**
 * Holds the form state for the passport NFC confirm step. personRequest is the single source of
 * truth: cells are rebuilt from it rather than keeping their own state, and fields the chip filled
 * may be locked through isEnabled.
 */
class OnBoardingPassportStepNFCConfirmViewModel(application: Application) :
    OnBoardingStepViewModel(application) {

    companion object {
        const val COUNTRY_CODE_IT = "IT"
        /**
         * Stored as the subdivision code for any place outside Italy.
         * countrySubdivisionLabelFromCode shows it with the foreign label, and the city cells
         * switch to free text when a subdivision holds it.
         */
        const val COUNTRY_CODE_EE = "EE"

        /**
         * Lowercased spellings that getCountryCode and isEnabled treat as Italy. Inputs are
         * lowercased with the default locale before the lookup, so "ITA" and "Italy" both match,
         * while any other spelling does not.
         */
        val allowedNations : ArrayList<String>  = arrayListOf(
            "it",
            "ita",
            "italy"
        )

        /**
         * Fields the chip document can fill. isEnabled locks one of these only when the document
         * gave it a non-empty value, so an empty chip field still stays editable.
         */
        val readOnlyFields: ArrayList<FieldsName> = arrayListOf(
            FieldsName.holderName,
            FieldsName.surname,
            FieldsName.birthDate,
            FieldsName.gender,
            FieldsName.citizenship,
            FieldsName.issueCountry,
            FieldsName.number,
            FieldsName.expireDate
        )
    }

    /**
     * Constant names double as cell ids: each builder passes name, and onChangeEditText and
     * updateDataSource map the id back with valueOf. Renaming a constant therefore changes the id,
     * and an id that matches no constant makes valueOf throw IllegalArgumentException.
     */
    enum class FieldsName {
        expireDate,
        number,
        holderName,
        surname,
        birthDate,
        birthCountrySubdivision,
        birthCity,
        birthCountry,
        gender,
        fiscalCode,
        citizenship,
        addressCountry,
        addressPostCode,
        addressType,
        addressNumber,
        address,
        addressCountrySubdivision,
        addressCity,
        issuer,
        issueCountrySubdivision,
        issueCountry,
        issueDate
    }

    override val step =
        PassportOnBoardingStep.PASSPORT_NFC_CONFIRM

    /**
     * Set only when the update call returns the COMPLETED status, just before dataSent fires; it
     * keeps its earlier value after a failed send.
     */
    var response: IQPResponse? = null

    /**
     * Assigned in setFields. The builders read it, so they throw
     * UninitializedPropertyAccessException if a rebuild happens before setFields has run.
     */
    private lateinit var document: OrchestratorEDocDocument
    /**
     * Built on first access with every nested object present and exactly one address and one
     * identity document. This lets the rest of the code index [0] on both lists and set nested
     * fields without creating them first.
     */
    private val personRequest: PersonRequest by lazy {
        PersonRequest().apply {
            personalData = PersonRequestPersonalData().apply {
                identifier = PersonRequestPersonalDataIdentifier()
                placeOfBirth = PersonRequestPlace()
            }
            addressDatas.add(PersonRequestAddressData().apply {
                normalizedAddress = NormalizedAddress()
                place = PersonRequestPlace()
            })
            identityDocuments.add(PersonRequestIdentityDocument().apply {
                placeOfIssue = PersonRequestPlace()
            })
        }
    }

    init {
        // Starts with an empty list so updateDataSource has something to search before the first
        // rebuild posts the real cells.
        items.value = ArrayList()
    }

    // VARIABLES
    val dateOfBirthClicked = SingleLiveEvent<EditText>()
    /**
     * Like dateOfBirthClicked, these one-shot events carry the tapped EditText, so the view can
     * open the matching picker and feed the chosen value back through onChangeEditText.
     */
    val genderClicked = SingleLiveEvent<EditText>()
    val issuerClicked = SingleLiveEvent<EditText>()
    val issueDateClicked = SingleLiveEvent<EditText>()
    val expirationClicked = SingleLiveEvent<EditText>()


    //Current receive data.
    private var countries : List<Country> = ArrayList()
    /**
     * Reference lists from the network. Each fetch replaces a whole list, and the cells map stored
     * codes to labels through them, so a code not yet present in a list shows as an empty value.
     */
    private var countrySubdivisions : List<CountrySubdivision> = ArrayList()
    private var cities : List<City> = ArrayList()

    /**
     * Holds every network subscription of this model; onCleared clears it so callbacks stop
     * reaching a cleared model.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * error carries a user-facing message, progress is true while a call runs, and dataSent fires
     * once after a completed update.
     */
    val error = SingleLiveEvent<String>()
    val progress = MutableLiveData(false)
    val dataSent = SingleLiveEvent<Void>()


    // LOGIC
    private fun rebuildItems() {
        // postValue hands the new list over to the main thread, so items.value may still hold the
        // old list right after this call returns.
        items.postValue(buildItems())
    }

    private fun buildItems(): ArrayList<RecyclerViewViewModel> {

        // The order here is the form's order: header and intro, then the personal data, residence
        // address and identity document sections, closed by the confirm button. Each call
        // recreates every cell from personRequest and the cached lists, so no cell state survives
        // a rebuild except what is stored in the request.
        return arrayListOf(
            StepHeader(
                index = step.value,
                maxIndex = OnBoardingFlow.PASSPORT.totalCount,
                minutesRemaining = step.minutesRemaining
            ),
            EmptyVM(height = 16),
            TextVM(
                text = App.context.getString(R.string.onboarding_spid_step_form_info_title),
                textColor = Color.parseColor("#de000000"),
                spTextSize = 16f,
                spLineSpacingExtra = 3,
                spLetterSpacing = 0.01f,
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            ),
            EmptyVM(height = 4),
            TextVM(
                text = App.context.getString(R.string.onboarding_spid_step_form_info_subtitle),
                textColor = ContextCompat.getColor(
                    App.context,
                    R.color.charcoal_grey_60
                ),
                spTextSize = 14f,
                spLetterSpacing = 0.01f,
                spLineSpacingExtra = 6
            ),
            EmptyVM(height = 16),
            SectionHeaderVM(
                App.context.getString(R.string.onboarding_spid_step_form_info_section_title).uppercase(
                    Locale.getDefault()
                )
            ),
            nameInputVM(),
            surnameInputVM(),
            dateOfBirthInputVM(),
            birthCountryInputVM(),
            countrySubdivisionInputVM(),
            cityInputVM(),
            genderInputVM(),
            fiscalCodeInputVM(),
            citizenshipInputVM(),
            EmptyVM(height = 16),
            SectionHeaderVM(
                App.context.getString(R.string.onboarding_spid_step_form_info_section_address_title).uppercase(
                    Locale.getDefault()
                )
            ),
            addressCountryInputVM(),
            addressCountrySubdivisionInputVM(),
            addressCityInputVM(),
            addressTypeInputVM(),
            addressInputVM(),
            addressNumberInputVM(),
            addressPostCodeInputVM(),
            EmptyVM(height = 16),
            SectionHeaderVM(
                App.context.getString(R.string.onboarding_spid_step_form_info_section_document_title).uppercase(
                    Locale.getDefault()
                )
            ),
            issueCountryInputVM(),
            issueCountrySubdivisionInputVM(),
            issuerInputVM(),
            documentNumberInputVM(),
            documentIssueDateInputVM(),
            expireDateInputVM(),
            EmptyVM(),
            ButtonVM(
                text = App.context.getString(R.string.confirm).uppercase(Locale.getDefault()),
                true,
                onClick = { continueClickEvent.call() }
            )
        )
    }

    //Cells Builder

    private fun documentNumberInputVM(): InputVM {
        // Locked when the chip gave a non-empty number, per isEnabled; a null number in the
        // request shows as an empty string.
        val enabled = isEnabled(FieldsName.number, document.info.number)
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_document_number_hint),
            id = FieldsName.number.name,
            value = personRequest.identityDocuments[0].number ?: "",
            onFocusLeave = onFocusLeave,
            onChange = onChangeEditText,
            blurEnabled = enabled.not(),
            editEnabled = enabled,
            onClick = onClickEdiText
        )
    }

    /**
     * Issue date is not among readOnlyFields and is set only through the picker, so every tap
     * posts issueDateClicked whatever the document held.
     */
    private fun documentIssueDateInputVM(): InputVM {
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_document_issue_date_hint),
            id = FieldsName.issueDate.name,
            value = personRequest.identityDocuments[0].issueDate?.let {
                DateHelper().getFormFormat(it)
            },
            onFocusLeave = onFocusLeave,
            editEnabled = false,
            srcIcon = ContextCompat.getDrawable(App.context, R.drawable.ic_calendar_today),
            onClick = { _, editText ->
                issueDateClicked.postValue(editText)
            }
        )
    }

    private fun expireDateInputVM(): InputVM {
        // Locking is judged on the chip expiry after getCorrectExpiryFormatFrom, so a date that
        // formats to null or empty leaves the picker available. The field itself never takes typed
        // text; taps open the picker only while enabled.
        val enabled = isEnabled(FieldsName.expireDate, DateHelper().getCorrectExpiryFormatFrom(document.info.dateOfExpiry.rawDate))
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_document_expiration_date_hint),
            id = FieldsName.expireDate.name,
            value = DateHelper().getFormFormat(personRequest.identityDocuments[0].expirationDate),
            onFocusLeave = onFocusLeave,
            blurEnabled = enabled.not(),
            editEnabled = false,
            srcIcon = ContextCompat.getDrawable(App.context, R.drawable.ic_calendar_today),
            onClick = { _, editText ->
                if (enabled)
                    expirationClicked.postValue(editText)
            }
        )
    }

    private fun nameInputVM(): InputVM {
        // The value comes from personRequest, not the document, so a name the user edited survives
        // rebuilds; only the lock state looks at the chip name.
        val enabled = isEnabled(FieldsName.holderName, document.holder.name)
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_name_hint),
            id = FieldsName.holderName.name,
            value = personRequest.personalData.firstName,
            onFocusLeave = onFocusLeave,
            onChange = onChangeEditText,
            blurEnabled = enabled.not(),
            editEnabled = enabled,
            onClick = onClickEdiText
        )
    }

    private fun surnameInputVM(): InputVM {
        val enabled = isEnabled(FieldsName.surname, document.holder.surname)
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_surname_hint),
            id = FieldsName.surname.name,
            value = personRequest.personalData.lastName,
            onFocusLeave = onFocusLeave,
            onChange = onChangeEditText,
            blurEnabled = enabled.not(),
            editEnabled = enabled,
            onClick = onClickEdiText
        )
    }

    private fun dateOfBirthInputVM(): InputVM {
        // Same pattern as expiry: the picker opens only when the chip birth date formats to null
        // or empty; otherwise the field is shown blurred and taps do nothing.
        val enabled = isEnabled(FieldsName.birthDate, DateHelper().getCorrectBirthdayFormatFrom(document.holder.dateOfBirth.rawDate))
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_birthday_hint),
            id = FieldsName.birthDate.name,
            value = DateHelper().getFormFormat(personRequest.personalData.dateOfBirth),
            onFocusLeave = onFocusLeave,
            srcIcon = ContextCompat.getDrawable(App.context, R.drawable.ic_calendar_today),
            blurEnabled = enabled.not(),
            editEnabled = false,
            onClick = { _, editText ->
                if (enabled)
                    dateOfBirthClicked.postValue(editText)
            }

        )
    }

    /**
     * Picking a label looks the country up by label. If two countries share a label, find returns
     * the first; a label not in the list passes null to setCountryOfBirth.
     */
    private fun birthCountryInputVM(): AutoCompleteVM {
        return AutoCompleteVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_address_state_hint),
            id = FieldsName.birthCountry.name,
            value = countryLabelFromCode(personRequest.personalData.placeOfBirth.country),
            editEnabled = true,
            array = countries.map { it.label }.toTypedArray(),
            onItemClick = { countryLabelSelected ->
                countryLabelSelected?.let { label ->
                    setCountryOfBirth(countries.find { label == it.label })
                }
            },
            onClick = onClickEdiText
        )
    }

    private fun countrySubdivisionInputVM(): AutoCompleteVM {

        // Editable only while the birth country is IT, and the choices are limited to subdivisions
        // whose countryCode is IT. For other countries the stored value is the EE code, shown with
        // the foreign label.
        return AutoCompleteVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_district_hint),
            id = FieldsName.birthCountrySubdivision.name,
            value = countrySubdivisionLabelFromCode(personRequest.personalData.placeOfBirth.countrySubdivision),
            editEnabled = COUNTRY_CODE_IT == personRequest.personalData.placeOfBirth.country,
            array = countrySubdivisions.filter { COUNTRY_CODE_IT == it.countryCode }.map { it.label }.toTypedArray(),
            onItemClick = { selectedLabel ->
                selectedLabel?.let { label ->
                    setCountrySubdivisionOfBirth(countrySubdivisions.find { label == it.label })
                }
            },
            onClick = onClickEdiText
        )

    }

    private fun cityInputVM() : RecyclerViewViewModel {
        // For the EE subdivision the city is typed freely and stored as entered through
        // onChangeEditText; otherwise the user picks from cities of the selected subdivision and
        // the picked city's code is stored. Example: after a non-Italian birth country is chosen,
        // setCountryOfBirth stores EE, so this returns the free-text InputVM.
        if (COUNTRY_CODE_EE == personRequest.personalData.placeOfBirth.countrySubdivision) {
            return InputVM(
                label = App.context.getString(R.string.onboarding_spid_step_form_info_city_hint),
                id = FieldsName.birthCity.name,
                value = personRequest.personalData.placeOfBirth.city,
                onFocusLeave = onFocusLeave,
                onChange = onChangeEditText,
                onClick = onClickEdiText
            )
        } else {
            // Stays locked until a subdivision is stored. The options are the cities whose
            // countrySubdivisionCode equals the code of the subdivision returned by
            // getCountrySubdivsionOfBirthSelected.
            return AutoCompleteVM(
                label = App.context.getString(R.string.onboarding_spid_step_form_info_city_hint),
                id = FieldsName.birthCity.name,
                value = cityLabelFromCode(personRequest.personalData.placeOfBirth.city),
                editEnabled = TextUtils.isEmpty(personRequest.personalData.placeOfBirth.countrySubdivision).not(),
                array = cities.filter { it.countrySubdivisionCode == getCountrySubdivsionOfBirthSelected()?.code }.map { it.label }.toTypedArray(),
                onItemClick = { selectedLabel ->
                    selectedLabel?.let { label ->
                        setCityOfBirth(cities.find { label == it.label })
                    }
                },
                onClick = onClickEdiText
            )
        }
    }

    private fun genderInputVM(): InputVM {
        // Shows the localized label derived from the stored value. The picker result comes back
        // through onChangeEditText, where getGender turns the label back into FEMALE or MALE.
        val enabled = isEnabled(FieldsName.gender, document.holder.sex.value)
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_sex_hint),
            id = FieldsName.gender.name,
            value = getHumanReadableGender(personRequest.personalData.gender),
            blurEnabled = enabled.not(),
            editEnabled = false,
            onClick = { _, editText ->
                if (enabled)
                    genderClicked.postValue(editText)
            },
            onFocusLeave = onFocusLeave
        )
    }

    private fun fiscalCodeInputVM(): InputVM {
        // Always editable and prefilled from the chip personal number. Edits are trimmed in
        // onChangeEditText, and the value is checked against the other personal data only in
        // sendIQPData.
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_fiscal_code_hint),
            id = FieldsName.fiscalCode.name,
            value = personRequest.personalData.identifier.number,
            onFocusLeave = onFocusLeave,
            onChange = onChangeEditText,
            onClick = onClickEdiText
        )
    }



    private fun citizenshipInputVM(): AutoCompleteVM {
        // Citizenship stays open unless the chip nationality is in allowedNations, and setFields
        // prefills it only in that case. Example: nationality "DEU" gives enabled true and an
        // empty value until the user picks a country.
        val enabled = isEnabled(FieldsName.citizenship, document.holder.nationality)
        return AutoCompleteVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_citizenship_hint),
            id = FieldsName.citizenship.name,
            value = countryLabelFromCode(personRequest.personalData.citizenships?.firstOrNull()),
            editEnabled = enabled,
            array = countries.map { it.label }.toTypedArray(),
            onItemClick = { countryLabelSelected ->
                countryLabelSelected?.let { label ->
                    setCountryOfCitizenship(countries.find { label == it.label })
                }
            },
            onClick = onClickEdiText
        )
    }

    private fun addressCountryInputVM(): AutoCompleteVM {
        // Residence country is always editable and mirrors the birth country cell, with the
        // selection routed to setCountryOfResidence.
        return AutoCompleteVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_address_state_hint),
            id = FieldsName.addressCountry.name,
            value = countryLabelFromCode(personRequest.addressDatas[0].place.country),
            editEnabled = true,
            array = countries.map { it.label }.toTypedArray(),
            onItemClick = { countryLabelSelected ->
                countryLabelSelected?.let { label ->
                    setCountryOfResidence(countries.find { label == it.label })
                }
            },
            onClick = onClickEdiText
        )
    }

    private fun addressCountrySubdivisionInputVM(): AutoCompleteVM {
        // Same rules as the birth subdivision cell, read from the first address: editable only for
        // IT, with choices filtered to subdivisions whose countryCode is IT.
        return AutoCompleteVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_address_district_hint),
            id = FieldsName.addressCountrySubdivision.name,
            value = countrySubdivisionLabelFromCode(personRequest.addressDatas[0].place.countrySubdivision),
            editEnabled = COUNTRY_CODE_IT == personRequest.addressDatas[0].place.country,
            array = countrySubdivisions.filter { COUNTRY_CODE_IT == it.countryCode }.map { it.label }.toTypedArray(),
            onItemClick = { selectedLabel ->
                selectedLabel?.let { label ->
                    setCountrySubdivisionOfResidence(countrySubdivisions.find { label == it.label })
                }
            },
            onClick = onClickEdiText
            )
    }

    private fun addressCityInputVM() : RecyclerViewViewModel{
        // Mirrors cityInputVM for the residence address: free text for the EE subdivision,
        // otherwise an autocomplete filtered by the selected residence subdivision.
        if (COUNTRY_CODE_EE == personRequest.addressDatas[0].place.countrySubdivision) {
            return InputVM(
                label = App.context.getString(R.string.onboarding_spid_step_form_info_address_city_hint),
                id = FieldsName.addressCity.name,
                value = personRequest.addressDatas[0].place.city,
                onFocusLeave = onFocusLeave,
                onChange = onChangeEditText,
                onClick = onClickEdiText
            )
        } else {
            return AutoCompleteVM(
                label = App.context.getString(R.string.onboarding_spid_step_form_info_address_city_hint),
                id = FieldsName.addressCity.name,
                value = cityLabelFromCode(personRequest.addressDatas[0].place.city),
                editEnabled = TextUtils.isEmpty(personRequest.addressDatas[0].place.countrySubdivision).not(),
                array = cities.filter { it.countrySubdivisionCode == getCountrySubdivsionOfResidenceSelected()?.code }.map { it.label }.toTypedArray(),
                onItemClick = { selectedLabel ->
                    selectedLabel?.let { label ->
                        setCityOfResidence(cities.find { label == it.label })
                    }
                },
                onClick = onClickEdiText
            )
        }
    }


    private fun addressPostCodeInputVM(): InputVM {
        // TYPE_CLASS_NUMBER only selects the keyboard. The value is stored as the text typed, and
        // sendIQPData only checks that it is not empty.
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_address_cap_hint),
            id = FieldsName.addressPostCode.name,
            value = personRequest.addressDatas[0].postCode,
            inputType = InputType.TYPE_CLASS_NUMBER,
            onFocusLeave = onFocusLeave,
            onChange = onChangeEditText,
            onClick = onClickEdiText
        )
    }

    private fun addressNumberInputVM(): InputVM {
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_address_number_hint),
            id = FieldsName.addressNumber.name,
            value = personRequest.addressDatas[0].normalizedAddress.houseNumber,
            onFocusLeave = onFocusLeave,
            onChange = onChangeEditText,
            onClick = onClickEdiText
        )
    }

    private fun addressTypeInputVM(): InputVM {
        // Stored in normalizedAddress.dug; like duf and houseNumber it must be non-empty for
        // isDataReady to pass.
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_address_type_hint),
            id = FieldsName.addressType.name,
            value = personRequest.addressDatas[0].normalizedAddress.dug,
            onFocusLeave = onFocusLeave,
            onChange = onChangeEditText,
            onClick = onClickEdiText
        )
    }

    private fun addressInputVM(): InputVM {
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_address_name_hint),
            id = FieldsName.address.name,
            value = personRequest.addressDatas[0].normalizedAddress.duf,
            onFocusLeave = onFocusLeave,
            onChange = onChangeEditText,
            onClick = onClickEdiText
        )
    }

    private fun issueCountryInputVM(): AutoCompleteVM {
        // Locked when the chip issuing state is in allowedNations, the one case where setFields
        // prefills IT. Any other issuing state leaves the cell open with an empty value, because
        // getCountryCode returns null for it.
        val enabled = isEnabled(FieldsName.issueCountry, document.info.issuingState)
        return AutoCompleteVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_address_state_hint),
            id = FieldsName.issueCountry.name,
            value = countryLabelFromCode(personRequest.identityDocuments[0].placeOfIssue.country),
            array = countries.map { it.label }.toTypedArray(),
            editEnabled = enabled,
            onItemClick = { countryLabelSelected ->
                countryLabelSelected?.let { label ->
                    setCountryOfIssue(countries.find { label == it.label })
                }
            },
            onClick = onClickEdiText
        )
    }

    private fun issueCountrySubdivisionInputVM(): AutoCompleteVM {
        // Editable only when the issue country is IT. A non-Italian issue country stores EE
        // through setCountrySubdivisionOfIssue, which satisfies the non-empty check in
        // isDataReady.
        return AutoCompleteVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_address_district_hint),
            id = FieldsName.issueCountrySubdivision.name,
            value = countrySubdivisionLabelFromCode(personRequest.identityDocuments[0].placeOfIssue.countrySubdivision),
            editEnabled = COUNTRY_CODE_IT == personRequest.identityDocuments[0].placeOfIssue.country,
            array = countrySubdivisions.filter { COUNTRY_CODE_IT == it.countryCode }.map { it.label }.toTypedArray(),
            onItemClick = { selectedLabel ->
                selectedLabel?.let { label ->
                    setCountrySubdivisionOfIssue(countrySubdivisions.find { label == it.label })
                }
            },
            onClick = onClickEdiText
        )
    }

    private fun issuerInputVM(): InputVM {
        // Typing is disabled. Each tap posts issuerClicked, and the chosen value arrives through
        // onChangeEditText under the issuer id.
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_document_issuer_hint),
            id = FieldsName.issuer.name,
            value = personRequest.identityDocuments[0].issuer,
            onFocusLeave = onFocusLeave,
            editEnabled = false,
            onClick = { _, editText ->
                issuerClicked.postValue(editText)
            }
        )
    }


    /**
     * Checks run in order and each stops at its first failure with a message: all required fields
     * present, more than 18 years old, then a fiscal code consistent with name, surname, birth
     * date and gender. Because isDataReady runs first, the later checks never see an empty date or
     * fiscal code. Only after all three pass is the request posted.
     */
    fun sendIQPData(processInstanceId: String) {

        if (!isDataReady()) {
            error.postValue(App.context.getString(R.string.onboarding_spid_form_complete_toast_text))
            return
        }

        if (!DateHelper().isMoreThen18YearsOld(personRequest.personalData.dateOfBirth)) {
            error.postValue(App.context.getString(R.string.more_then_18_required))
            return
        }

        // Gender is reduced to F or M for the check; any stored value other than FEMALE counts as
        // M.
        if (!StringValidator.isValidFC(
                getApplication(),
                personRequest.personalData.identifier.number.trim(),
                personRequest.personalData.firstName,
                personRequest.personalData.lastName,
                personRequest.personalData.dateOfBirth,
                getGenderToVerifyCF(personRequest.personalData.gender)
            )
        ) {
            error.postValue(App.context.getString(R.string.registration_invalid_fiscal_code))
            return
        }

        // The catch only covers failures raised while building and subscribing the chain; errors
        // from the call itself reach the Throwable consumer.
        try {

            // The call runs on the IO scheduler and both consumers run on the main thread.
            // progress turns on at subscription and off in each consumer.
            disposables.add(
                IQPNetworkHelper(processInstanceId)
                    .updatePersonData(personRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { progress.postValue(true) }
                    .subscribe(object : Consumer<IQPResponse> {
                        override fun accept(iqpResponse: IQPResponse) {
                            progress.postValue(false)

                            // A reply that arrives without the COMPLETED status is handled as an
                            // error, with the message chosen by ErrorHelper from that response.
                            if (iqpResponse.status != Status.COMPLETED.value) {
                                Log.e(OnBoardingFragmentViewModel.TAG, "Error status for iqp response: $iqpResponse")
                                error.postValue(ErrorHelper().correctErrorMessage(iqpResponse))

                            } else {
                                response = iqpResponse

                                Log.d(OnBoardingFragmentViewModel.TAG, Gson().toJson(iqpResponse))
                                dataSent.call()
                            }
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            progress.postValue(false)
                            Log.e(OnBoardingFragmentViewModel.TAG, "An error occurred during iqp send: ${e?.localizedMessage}", e)
                            // Three outcomes: an IQPException shows its own message; any other
                            // throwable is turned into a response by IQPResponseFactory and
                            // ErrorHelper picks the message; if the factory returns null, the
                            // generic network error is shown.
                            if (e is IQPException) {
                                error.postValue(e.message)

                            } else
                                IQPResponseFactory().buildResponseFromServerException(e)?.let {
                                    error.postValue(ErrorHelper().correctErrorMessage(it))
                            } ?: error.postValue(App.context.getString(R.string.network_application_error))
                        }
                    })
            )

        } catch (e: Exception) {
            progress.postValue(false)
            error.postValue(App.context.getString(R.string.network_application_error))
        }

    }

    /**
     * Returns true only when all 22 checked fields are non-empty: the expression is true if any
     * field is empty, and the result is negated. A null citizenship list, an empty one or a null
     * first entry all count as empty. The EE subdivision code counts as filled.
     */
    private fun isDataReady(): Boolean {
        return (TextUtils.isEmpty(personRequest.personalData.firstName)
                || TextUtils.isEmpty(personRequest.personalData.lastName)
                || TextUtils.isEmpty(personRequest.personalData.dateOfBirth)
                || TextUtils.isEmpty(personRequest.personalData.placeOfBirth.country)
                || TextUtils.isEmpty(personRequest.personalData.placeOfBirth.countrySubdivision)
                || TextUtils.isEmpty(personRequest.personalData.placeOfBirth.city)
                || TextUtils.isEmpty(personRequest.personalData.gender)
                || TextUtils.isEmpty(personRequest.personalData.citizenships?.firstOrNull())
                || TextUtils.isEmpty(personRequest.personalData.identifier.number)
                || TextUtils.isEmpty(personRequest.addressDatas[0].place.country)
                || TextUtils.isEmpty(personRequest.addressDatas[0].place.countrySubdivision)
                || TextUtils.isEmpty(personRequest.addressDatas[0].place.city)
                || TextUtils.isEmpty(personRequest.addressDatas[0].normalizedAddress.dug)
                || TextUtils.isEmpty(personRequest.addressDatas[0].postCode)
                || TextUtils.isEmpty(personRequest.addressDatas[0].normalizedAddress.duf)
                || TextUtils.isEmpty(personRequest.addressDatas[0].normalizedAddress.houseNumber)
                || TextUtils.isEmpty(personRequest.identityDocuments[0].number)
                || TextUtils.isEmpty(personRequest.identityDocuments[0].expirationDate)
                || TextUtils.isEmpty(personRequest.identityDocuments[0].issueDate)
                || TextUtils.isEmpty(personRequest.identityDocuments[0].placeOfIssue.country)
                || TextUtils.isEmpty(personRequest.identityDocuments[0].placeOfIssue.countrySubdivision)
                || TextUtils.isEmpty(personRequest.identityDocuments[0].issuer)
                ).not()
    }

    /**
     * Must run before any rebuild, since it assigns document, which the builders read. Copies chip
     * values into personRequest, overwriting earlier values for these fields. Citizenship and
     * issue country are set only when getCountryCode recognises the value as Italy and are null
     * otherwise. The issue date comes from the OCR result, and both dates pass through DateHelper
     * formatting.
     */
    fun setFields(
        output: OnBoardingStepChipDataOutput,
        ocr: OnBoardingStepOcrOutput
    ) {
        this.document = output.document

        personRequest.personalData.firstName = document.holder.name
        personRequest.personalData.lastName = document.holder.surname
        personRequest.personalData.dateOfBirth =
            DateHelper().getCorrectBirthdayFormatFrom(document.holder.dateOfBirth.rawDate)
        personRequest.personalData.gender = document.holder.sex.value
        personRequest.personalData.identifier.number = document.info.additionalInfo?.personalNumber
        // getCountryCode yields IT or null, so the list is either [IT] or null. Example:
        // nationality "ITA" gives [IT], "FRA" gives null.
        personRequest.personalData.citizenships = getCountryCode(document.holder.nationality)?.let { arrayListOf(it) }

        personRequest.identityDocuments[0].placeOfIssue.country = getCountryCode(document.info.issuingState)

        personRequest.identityDocuments[0].number = document.info.number
        personRequest.identityDocuments[0].issueDate = DateHelper().getCorrectFormat(ocr.issuingDate)
        personRequest.identityDocuments[0].expirationDate = DateHelper().getCorrectExpiryFormatFrom(document.info.dateOfExpiry.rawDate)

        rebuildItems()
    }

    /**
     * Single write path for text cells, also reached through onFocusLeave. It maps the cell id to
     * its request field, formats dates with getCorrectFormat and trims the fiscal code, then
     * mirrors the raw text into the cell. Ids without a branch, such as the country and
     * subdivision ids, leave the request unchanged. Returns false in every case.
     */
    override val onChangeEditText: (String, String) -> Boolean = { idString, value ->

        when (FieldsName.valueOf(idString)) {
            FieldsName.holderName -> personRequest.personalData.firstName = value
            FieldsName.surname -> personRequest.personalData.lastName = value
            FieldsName.fiscalCode -> personRequest.personalData.identifier.number =
                value.trim()
            FieldsName.address -> personRequest.addressDatas[0].normalizedAddress.duf =
                value
            FieldsName.addressPostCode -> personRequest.addressDatas[0].postCode = value
            FieldsName.addressNumber -> personRequest.addressDatas[0].normalizedAddress.houseNumber =
                value
            FieldsName.addressType -> personRequest.addressDatas[0].normalizedAddress.dug =
                value
            // getGender maps the localized female label to FEMALE and any other text, including an
            // empty one, to MALE.
            FieldsName.gender -> personRequest.personalData.gender = getGender(value)
            FieldsName.number -> personRequest.identityDocuments[0].number = value
            FieldsName.expireDate -> personRequest.identityDocuments[0].expirationDate = DateHelper().getCorrectFormat(value)
            FieldsName.birthDate -> personRequest.personalData.dateOfBirth = DateHelper().getCorrectFormat(value)
            FieldsName.addressCity -> personRequest.addressDatas[0].place.city = value
            FieldsName.birthCity -> personRequest.personalData.placeOfBirth.city = value
            FieldsName.issuer -> personRequest.identityDocuments[0].issuer = value
            FieldsName.issueDate -> personRequest.identityDocuments[0].issueDate = DateHelper().getCorrectFormat(value)
            else -> Unit
        }
        updateDataSource(idString, value)
        false
    }

    /**
     * Finds the first InputVM with the same id and replaces its value with the raw text, without
     * posting a new list. Cells of other types give null from the as? cast and are skipped.
     */
    private fun updateDataSource(id: String, value: String) {
        items.value?.firstOrNull { (it as? InputVM)?.id == FieldsName.valueOf(id).name }?.let {
            (it as? InputVM)?.value = value
        }
    }

    private fun getGender(genderValue: String): String {
        return if (genderValue == App.context.getString(R.string.personal_data_female)) "FEMALE" else "MALE"
    }

    private fun getGenderToVerifyCF(gender: String): String {
        return when (gender) {
            "FEMALE" -> "F"
            else -> "M"
        }
    }

    /**
     * Null stays null, so the cell shows empty. FEMALE maps to the female label and every other
     * string maps to the male label.
     */
    private fun getHumanReadableGender(gender: String?): String? {
        gender?.let {
            return when (it) {
                "FEMALE" -> App.context.getString(R.string.personal_data_female)
                else -> App.context.getString(R.string.personal_data_male)
            }
        }
        return null
    }

    /**
     * Leaving a field commits it through the same path as a change, so the value is stored even
     * when the cell only reports focus loss.
     */
    private val onFocusLeave: (String, String) -> Boolean = { idString, value -> onChangeEditText(idString, value) }

    /**
     * Starts the reference-data chain. On success the countries are stored and subdivisions are
     * requested, and that request rebuilds the cells. An empty reply is logged but still stored.
     * On failure only the error message is posted and no subdivisions are fetched.
     */
    fun getCountries() {
        progress.postValue(true)

        disposables.add(
            NetworkManager.getInstance().ingaService.api.countries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<Country>> {
                    override fun accept(response: List<Country>) {
                        progress.postValue(false)
                        if (response.isEmpty())
                            Log.e(OnBoardingFragmentViewModel.TAG, "Empty countires")
                       countries = response
                       getCountrySubdivision()
                    }
                }, object: Consumer<Throwable> {
                    override fun accept(e: Throwable?) {
                        progress.postValue(false)
                        Log.e(OnBoardingFragmentViewModel.TAG, "An error occurred during countries call: ${e?.localizedMessage}", e)
                        error.postValue(App.context.getString(R.string.network_application_error))
                    }
                })
        )

    }

    /**
     * Called after countries and again by the set-country methods while the list is still empty. A
     * success replaces the list and rebuilds the cells.
     */
    private fun getCountrySubdivision() {
        progress.postValue(true)

        disposables.add(
            NetworkManager.getInstance().ingaService.api.countrySubdivisions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<CountrySubdivision>> {
                    override fun accept(response: List<CountrySubdivision>) {
                        progress.postValue(false)
                        if (response.isEmpty())
                            Log.e(OnBoardingFragmentViewModel.TAG, "Empty countrySubdivisions")
                        countrySubdivisions = response
                        rebuildItems()
                    }
                }, object: Consumer<Throwable> {
                    override fun accept(e: Throwable?) {
                        progress.postValue(false)
                        Log.e(OnBoardingFragmentViewModel.TAG, "An error occurred during countrySubdivisions call: ${e?.localizedMessage}", e)
                        error.postValue(App.context.getString(R.string.network_application_error))
                    }
                })
        )
    }

    /**
     * Loaded on demand, the first time a birth or residence subdivision is set while the list is
     * empty; later changes reuse the cached list.
     */
    private fun getCities() {
        progress.postValue(true)

        disposables.add(
            NetworkManager.getInstance().ingaService.api.cities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<City>> {
                    override fun accept(response: List<City>) {
                        progress.postValue(false)
                        if (response.isEmpty())
                            Log.e(OnBoardingFragmentViewModel.TAG, "Empty cities")
                        cities = response
                        rebuildItems()
                    }
                }, object: Consumer<Throwable> {
                    override fun accept(e: Throwable?) {
                        progress.postValue(false)
                        Log.e(OnBoardingFragmentViewModel.TAG, "An error occurred during cities call: ${e?.localizedMessage}", e)
                        error.postValue(App.context.getString(R.string.network_application_error))
                    }
                })
        )
    }


    /**
     * Returns early when the code is unchanged, so reselecting the same country keeps the chosen
     * subdivision and city. For any code other than IT, including a null country, the subdivision
     * becomes EE, which clears the city and then loads cities or rebuilds; if the subdivision
     * already was EE, that call returns at once and no rebuild follows. For IT, subdivision and
     * city are both cleared and the subdivision list is fetched if empty.
     */
    private fun setCountryOfBirth(country: Country?) {
        if (personRequest.personalData.placeOfBirth.country == country?.code)
            return

        personRequest.personalData.placeOfBirth.country = country?.code

        if (country?.code != COUNTRY_CODE_IT) {
            setCountrySubdivisionOfBirth(CountrySubdivision(COUNTRY_CODE_EE))

        } else {
            personRequest.personalData.placeOfBirth.countrySubdivision = null
            personRequest.personalData.placeOfBirth.city = null

            if (countrySubdivisions.isEmpty())
                getCountrySubdivision()
            else
                rebuildItems()
        }
    }

    /**
     * Ignores null. Replaces any earlier citizenship with a one-element list and does not rebuild
     * the cells.
     */
    private fun setCountryOfCitizenship(country: Country?) {
        country?.let {
            personRequest.personalData.citizenships = arrayListOf(it.code)
        }
    }

    /**
     * Same flow as setCountryOfBirth, applied to the first address.
     */
    private fun setCountryOfResidence(country: Country?) {
        if (personRequest.addressDatas[0].place.country == country?.code)
            return

        personRequest.addressDatas[0].place.country = country?.code

        if (country?.code != COUNTRY_CODE_IT) {
            setCountrySubdivisionOfResidence(CountrySubdivision(COUNTRY_CODE_EE))

        } else {
            personRequest.addressDatas[0].place.countrySubdivision = null
            personRequest.addressDatas[0].place.city = null


            if (countrySubdivisions.isEmpty())
                getCountrySubdivision()
            else
                rebuildItems()

        }
    }

    /**
     * Like the other country setters, but the place of issue keeps no city, so the IT branch
     * clears only the subdivision.
     */
    private fun setCountryOfIssue(country: Country?) {
        if (personRequest.identityDocuments[0].placeOfIssue.country == country?.code)
            return

        personRequest.identityDocuments[0].placeOfIssue.country = country?.code

        if (country?.code != COUNTRY_CODE_IT) {
            setCountrySubdivisionOfIssue(CountrySubdivision(COUNTRY_CODE_EE))
        } else {
            personRequest.identityDocuments[0].placeOfIssue.countrySubdivision = null


            if (countrySubdivisions.isEmpty())
                getCountrySubdivision()
            else
                rebuildItems()
        }
    }

    /**
     * Every real change clears the city, which belonged to the previous subdivision. It then
     * ensures cities are loaded before the cells are rebuilt; getCities rebuilds on success.
     */
    private fun setCountrySubdivisionOfBirth(countrySubdivision: CountrySubdivision?) {
        if (personRequest.personalData.placeOfBirth.countrySubdivision == countrySubdivision?.code)
            return

        personRequest.personalData.placeOfBirth.countrySubdivision = countrySubdivision?.code
        personRequest.personalData.placeOfBirth.city = null

        if (cities.isEmpty())
            getCities()
        else
            rebuildItems()
    }

    private fun setCountrySubdivisionOfResidence(countrySubdivision: CountrySubdivision?) {
        if (personRequest.addressDatas[0].place.countrySubdivision == countrySubdivision?.code)
            return

        personRequest.addressDatas[0].place.countrySubdivision = countrySubdivision?.code
        personRequest.addressDatas[0].place.city = null

        if (cities.isEmpty())
            getCities()
        else
            rebuildItems()
    }

    /**
     * The place of issue keeps no city, so a change only needs a rebuild.
     */
    private fun setCountrySubdivisionOfIssue(countrySubdivision: CountrySubdivision?) {
        if (personRequest.identityDocuments[0].placeOfIssue.countrySubdivision == countrySubdivision?.code)
            return

        personRequest.identityDocuments[0].placeOfIssue.countrySubdivision = countrySubdivision?.code

        rebuildItems()
    }

    /**
     * A null city clears the stored code; the rebuild shows the new label.
     */
    private fun setCityOfBirth(city: City?) {
        personRequest.personalData.placeOfBirth.city = city?.code

        rebuildItems()
    }

    private fun setCityOfResidence(city: City?) {
        personRequest.addressDatas[0].place.city = city?.code

        rebuildItems()
    }

    /**
     * Returns null for a null code or for one missing from countries, for example before the
     * country list has loaded.
     */
    private fun countryLabelFromCode(countryCode: String?) : String? {
        if (countryCode != null) {
            return countries.find { it.code == countryCode }?.label
        }
        return null
    }

    private fun countrySubdivisionLabelFromCode(countrySubdivisionCode: String?) : String? {
        // EE is handled first, so it shows the foreign label without being looked up in
        // countrySubdivisions.
        if (COUNTRY_CODE_EE == countrySubdivisionCode) {
            return App.context.getString(R.string.foreign)
        }
        if (countrySubdivisionCode != null) {
            return countrySubdivisions.find { it.code == countrySubdivisionCode }?.label
        }
        return null
    }


    private fun cityLabelFromCode(cityCode: String?) : String? {
        if (cityCode != null) {
            return cities.find { it.code == cityCode }?.label
        }
        return null
    }

    /**
     * Returns null when no subdivision is stored or its code is not in the loaded list.
     * cityInputVM filters cities by the code of the returned subdivision.
     */
    private fun getCountrySubdivsionOfBirthSelected() : CountrySubdivision? {
        if (TextUtils.isEmpty(personRequest.personalData?.placeOfBirth?.countrySubdivision) )
            return null

        return countrySubdivisions.find { it.code == personRequest.personalData?.placeOfBirth?.countrySubdivision}
    }

    private fun getCountrySubdivsionOfResidenceSelected() : CountrySubdivision? {
        if (TextUtils.isEmpty(personRequest.addressDatas[0].place.countrySubdivision) )
            return null

        return countrySubdivisions.find { it.code == personRequest.addressDatas[0].place.countrySubdivision}
    }

    /**
     * Normalises a country name or code to IT when it matches allowedNations after lowercasing;
     * every other value, and null, gives null. Example: "Italy" gives IT, "ESP" gives null.
     */
    private fun getCountryCode(code: String?) : String?  {
        code?.lowercase(Locale.getDefault())?.let {
            if (allowedNations.contains(it))
                return COUNTRY_CODE_IT
        }

        return null
    }

    // Read-only fields filled from the document are locked; nationality fields stay editable unless Italian.
    private fun isEnabled(type: FieldsName, content: String?) : Boolean {
        // Worked cases: number with "YA123" is locked (false); number with "" stays open;
        // citizenship "ITA" is locked, "DEU" stays open; addressCity is not in readOnlyFields, so
        // it is always open.
        content?.let {
            if (type in readOnlyFields && it.isNotEmpty()) {
                when(type) {
                    FieldsName.issueCountry, FieldsName.citizenship -> {
                        return it.lowercase(Locale.getDefault()) !in allowedNations
                    }
                    else -> return false
                }
            }
        }
        return true
    }

}
