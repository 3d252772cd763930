/*
 * Backs a confirmation form that shows identity data taken from the chip-data step output, plus an
 * OCR issue date, and lets the user correct or complete it before it is sent as a person-data
 * update. setFields copies the document values into the personRequest object and rebuilds the
 * recycler item list. Every InputVM or AutoCompleteVM factory reads its value from personRequest,
 * and the change callbacks write user edits back into it. Country and subdivision lists load in a
 * chain, cities load on demand, and each arrival rebuilds the items so labels and choice arrays
 * refresh. sendIQPData checks completeness, age and the fiscal code before posting, and reports
 * through the error, progress and dataSent events.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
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
import com.mobile.android.infocert.network.request.IQPRequest
import com.mobile.android.infocert.network.response.City
import com.mobile.android.infocert.network.response.Country
import com.mobile.android.infocert.network.response.CountrySubdivision
import com.mobile.android.infocert.network.response.IQPResponse
import com.mobile.android.infocert.network.util.IQPResponseFactory
import com.mobile.android.infocert.section.spidonboarding.DateHelper
import com.mobile.android.infocert.section.spidonboarding.ErrorHelper
import com.mobile.android.infocert.section.spidonboarding.IDOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.IQPException
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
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
import io.reactivex.schedulers.Schedulers
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocDocument
import java.util.ArrayList
import java.util.Locale

/**
 * All form state lives in personRequest and the three cached lookup lists. The inherited items
 * list is replaced whole by rebuildItems; the only in-place edit is updateDataSource, which
 * changes one InputVM value.
 */
class OnBoardingIDStepNFCConfirmViewModel(application: Application) :
    OnBoardingStepViewModel(application) {

    /**
     * Supplies the header's step number and remaining minutes in buildItems.
     */
    override val step: IDOnBoardingStep = IDOnBoardingStep.ID_NFC_CONFIRM

    /**
     * Assigned only in setFields. Most item factories dereference it, so setFields must run before
     * any rebuild, or the access throws.
     */
    private lateinit var document: OrchestratorEDocDocument
    /**
     * The code always indexes element 0 of identityDocuments and addressDatas and non-null-asserts
     * identifier and normalizedAddress, so it relies on the factory creating those.
     */
    private val personRequest by lazy { PersonRequestFactory() }
    /**
     * Each click event carries the tapped EditText so the view can open a picker and fill it. Date
     * of birth, gender and expiration post only when their field is enabled; issuer and issue date
     * always post.
     */
    private val dateOfBirthClicked = SingleLiveEvent<EditText>()
    private val genderClicked = SingleLiveEvent<EditText>()
    private val issuerClicked = SingleLiveEvent<EditText>()
    private val issueDateClicked = SingleLiveEvent<EditText>()
    private val expirationClicked = SingleLiveEvent<EditText>()
    /**
     * These start empty and are replaced whole by network results. An empty list makes the setters
     * fetch it again instead of just rebuilding.
     */
    private var countries = listOf<Country>()
    private var countrySubdivisions = listOf<CountrySubdivision>()
    private var cities = listOf<City>()
    private val disposables = CompositeDisposable()
    private val error = SingleLiveEvent<String>()  // Message shown to the user on validation or network failure.
    /**
     * Set only when an update returns COMPLETED, and set before dataSent fires.
     */
    private var response: IQPResponse? = null
    private val progress = MutableLiveData(false)
    /**
     * Fires once after a COMPLETED update, so the view can move on without replaying it on
     * resubscription.
     */
    private val dataSent = SingleLiveEvent<Void>()

    fun getDateOfBirthClicked() = dateOfBirthClicked
    fun getGenderClicked() = genderClicked
    fun getIssuerClicked() = issuerClicked
    fun getIssueDateClicked() = issueDateClicked
    fun getExpirationClicked() = expirationClicked

    fun getResponse() = response
    fun setResponse(response: IQPResponse?) {
        this.response = response
    }

    fun getError() = error
    fun getProgress() = progress
    fun getDataSent() = dataSent

    /**
     * Disposes pending country, subdivision, city and update requests so their callbacks cannot
     * post after the ViewModel is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        /**
         * Stored as the subdivision code for any country other than IT.
         * countrySubdivisionLabelFromCode shows it as the R.string.foreign label, and the city
         * builders switch to free text when they see it.
         */
        const val COUNTRY_CODE_EE = "EE"
        const val COUNTRY_CODE_IT = "IT"
        /**
         * Matched against the lowercased nationality. For example, "ITA" becomes "ita", which is
         * in the list, so getCountryCode returns "IT" and isEnabled locks citizenship.
         */
        val allowedNations = arrayListOf("it", "ita", "italy")
        /**
         * isEnabled locks these fields when the document supplied a non-empty value. Citizenship
         * is the one exception: it is locked only for the nations in allowedNations.
         */
        val readOnlyFields = arrayListOf(
            FieldsName.holderName,
            FieldsName.surname,
            FieldsName.birthDate,
            FieldsName.gender,
            FieldsName.fiscalCode,
            FieldsName.citizenship,
            FieldsName.issueCountry,
            FieldsName.number,
            FieldsName.expireDate
        )
    }

    /**
     * Constant names double as InputVM and AutoCompleteVM ids and are parsed back with valueOf, so
     * renaming a constant changes the ids. An id that matches no constant makes valueOf throw
     * IllegalArgumentException.
     */
    enum class FieldsName {
        expireDate, number, holderName, surname, birthDate, birthCountrySubdivision, birthCity, birthCountry, gender, fiscalCode, citizenship,
        addressCountry, addressPostCode, addressType, addressNumber, address, addressCountrySubdivision, addressCity, issuer, issueCountrySubdivision, issueCountry, issueDate
    }

    /**
     * Starts with an empty list so observers and updateDataSource have a list before the first
     * build.
     */
    init {
        items.value = arrayListOf()
    }

    /**
     * postValue lets this run from any thread. The list lands later on the main thread, and
     * LiveData keeps only the last of several quick posts.
     */
    private fun rebuildItems() {
        items.postValue(buildItems())
    }

    /**
     * The order here is the screen order: header texts, then personal, address and document
     * sections, then a confirm button that calls continueClickEvent. Each call creates fresh cells
     * from personRequest and the current lookup lists, so text that has not yet been written into
     * personRequest is lost on a rebuild.
     */
    private fun buildItems(): ArrayList<RecyclerViewViewModel> = arrayListOf(
        StepHeader(step.value, OnBoardingFlow.ID.totalCount, step.minutesRemaining),
        EmptyVM(16),
        TextVM(
            text = App.context.getString(R.string.onboarding_spid_step_form_info_title),
            spTextSize = 16f,
            textColor = Color.parseColor("#de000000"),
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL),
            spLetterSpacing = 0.01f,
            spLineSpacingExtra = 3
        ),
        EmptyVM(4),
        TextVM(
            text = App.context.getString(R.string.onboarding_spid_step_form_info_subtitle),
            textColor = ContextCompat.getColor(App.context, R.color.charcoal_grey_60),
            spLetterSpacing = 0.01f,
            spLineSpacingExtra = 6,
            spTextSize = 14f
        ),
        EmptyVM(16),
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
        EmptyVM(16),
        SectionHeaderVM(
            App.context.getString(R.string.onboarding_spid_step_form_info_section_address_title)
                .uppercase(Locale.getDefault())
        ),
        addressCountryInputVM(),
        addressCountrySubdivisionInputVM(),
        addressCityInputVM(),
        addressTypeInputVM(),
        addressInputVM(),
        addressNumberInputVM(),
        addressPostCodeInputVM(),
        EmptyVM(16),
        SectionHeaderVM(
            App.context.getString(R.string.onboarding_spid_step_form_info_section_document_title)
                .uppercase(Locale.getDefault())
        ),
        issueCountryInputVM(),
        issueCountrySubdivisionInputVM(),
        issuerInputVM(),
        documentNumberInputVM(),
        documentIssueDateInputVM(),
        expireDateInputVM(),

        EmptyVM(),
        ButtonVM(
            App.context.getString(R.string.confirm).uppercase(Locale.getDefault()),
            true
        ) { continueClickEvent.call() }
    )

    /**
     * If the chip supplied a non-empty number, the field is locked and blurred; otherwise it is
     * typed in and written back through onChangeEditText.
     */
    private fun documentNumberInputVM(): InputVM {
        val enabled = isEnabled(FieldsName.number, document.info!!.number)
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_document_number_hint),
            id = FieldsName.number.name,
            value = personRequest.identityDocuments[0].number ?: "",
            blurEnabled = !enabled,
            editEnabled = enabled,
            onFocusLeave = onFocusLeave,
            onChange = onChangeEditText,
            onClick = onClickEdiText
        )
    }

    /**
     * issueDate is not in readOnlyFields, so it always opens the picker. The value stays null
     * until setFields or an edit stores a date.
     */
    private fun documentIssueDateInputVM(): InputVM = InputVM(
        label = App.context.getString(R.string.onboarding_spid_step_form_info_document_issue_date_hint),
        id = FieldsName.issueDate.name,
        value = personRequest.identityDocuments[0].issueDate?.let {
            // The stored value is converted for display with getFormFormat; onChangeEditText
            // converts picker text back with getCorrectFormat.
            DateHelper().getFormFormat(
                it
            )
        },
        srcIcon = ContextCompat.getDrawable(App.context, R.drawable.ic_calendar_today),
        editEnabled = false,
        onFocusLeave = onFocusLeave,
        onClick = {
            _, editText: EditText ->
            issueDateClicked.postValue(editText)
        }
    )

    /**
     * Enablement is checked against the chip expiry after conversion, and a missing dateOfExpiry
     * throws here. Typing is always off, so the date only changes through the picker.
     */
    private fun expireDateInputVM(): InputVM {
        val enabled = isEnabled(
            FieldsName.expireDate,
            DateHelper().getCorrectExpiryFormatFrom(document.info!!.dateOfExpiry!!.rawDate)
        )
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_document_expiration_date_hint),
            id = FieldsName.expireDate.name,
            value = DateHelper().getFormFormat(personRequest.identityDocuments[0].expirationDate),
            srcIcon = ContextCompat.getDrawable(App.context, R.drawable.ic_calendar_today),
            blurEnabled = !enabled,
            editEnabled = false,
            onFocusLeave = onFocusLeave,
            onClick = {
                _, editText: EditText ->
                if (enabled) {
                    // A click on a locked field does nothing, because no event is posted.
                    expirationClicked.postValue(editText)
                }
            }
        )
    }

    /**
     * The value comes from personRequest, not from document, so edits survive rebuilds. The
     * document value only decides whether editing is allowed.
     */
    private fun nameInputVM(): InputVM {
        val enabled = isEnabled(FieldsName.holderName, document.holder!!.name)
        return InputVM(
            id = FieldsName.holderName.name,
            label = App.context.getString(R.string.onboarding_spid_step_form_info_name_hint),
            value = personRequest.personalData.firstName,
            blurEnabled = !enabled,
            editEnabled = enabled,
            onFocusLeave = onFocusLeave,
            onChange = onChangeEditText,
            onClick = onClickEdiText
        )
    }

    private fun surnameInputVM(): InputVM {
        val enabled = isEnabled(FieldsName.surname, document.holder!!.surname)
        return InputVM(
            id = FieldsName.surname.name,
            label = App.context.getString(R.string.onboarding_spid_step_form_info_surname_hint),
            value = personRequest.personalData.lastName,
            blurEnabled = !enabled,
            editEnabled = enabled,
            onFocusLeave = onFocusLeave,
            onChange = onChangeEditText,
            onClick = onClickEdiText
        )
    }

    /**
     * Works like the expiry field. The chip birth date is converted with
     * getCorrectBirthdayFormatFrom, both for the lock check and in setFields.
     */
    private fun dateOfBirthInputVM(): InputVM {
        val enabled =
            isEnabled(
                FieldsName.birthDate,
                DateHelper().getCorrectBirthdayFormatFrom(document.holder!!.dateOfBirth!!.rawDate)
            )

        return InputVM(
            id = FieldsName.birthDate.name,
            label = App.context.getString(R.string.onboarding_spid_step_form_info_birthday_hint),
            value = DateHelper().getFormFormat(personRequest.personalData.dateOfBirth),
            srcIcon = ContextCompat.getDrawable(App.context, R.drawable.ic_calendar_today),
            blurEnabled = !enabled,
            editEnabled = false,
            onFocusLeave = onFocusLeave,
            onClick = {
                _, editText: EditText ->
                if (enabled) {
                    dateOfBirthClicked.postValue(editText)
                }
            }
        )
    }

    /**
     * Always editable. The shown label is found by code in countries, so it stays null until the
     * countries load.
     */
    private fun birthCountryInputVM(): AutoCompleteVM = AutoCompleteVM(
        label = App.context.getString(R.string.onboarding_spid_step_form_info_address_state_hint),
        id = FieldsName.birthCountry.name,
        value = countryLabelFromCode(personRequest.personalData.placeOfBirth.country),
        editEnabled = true,
        onItemClick = {
            selection ->
            selection?.let {
                // A label that matches no country passes null, which setCountryOfBirth treats like
                // a non-IT choice. With duplicate labels, the first country wins.
                setCountryOfBirth(countries.firstOrNull { country -> selection == country.label })
            }
        },
        onClick = onClickEdiText,
        array = countries.map { it.label }.toTypedArray()
    )

    /**
     * Only an IT birth country enables a subdivision choice, and only IT subdivisions are offered.
     * For other countries, the stored COUNTRY_CODE_EE shows as the foreign label.
     */
    private fun countrySubdivisionInputVM(): AutoCompleteVM = AutoCompleteVM(
        label = App.context.getString(R.string.onboarding_spid_step_form_info_district_hint),
        id = FieldsName.birthCountrySubdivision.name,
        value = countrySubdivisionLabelFromCode(personRequest.personalData.placeOfBirth.countrySubdivision),
        editEnabled = COUNTRY_CODE_IT == personRequest.personalData.placeOfBirth.country,
        onItemClick = {
            selection ->
            selection?.let {
                setCountrySubdivisionOfBirth(
                    countrySubdivisions.firstOrNull { countrySubdivision ->
                        selection == countrySubdivision.label
                    }
                )
            }
        },
        onClick = onClickEdiText,
        array = countrySubdivisions.filter { COUNTRY_CODE_IT == it.countryCode }
            .map { it.label }.toTypedArray()
    )

    /**
     * A COUNTRY_CODE_EE subdivision, which any non-IT birth country sets, gives a free-text city
     * field. Otherwise the city is picked from cities whose countrySubdivisionCode equals the
     * selected subdivision's code. For example, subdivision code X offers only cities with
     * countrySubdivisionCode X.
     */
    private fun cityInputVM(): RecyclerViewViewModel {
        return if (COUNTRY_CODE_EE == personRequest.personalData.placeOfBirth.countrySubdivision) {
            InputVM(
                label = App.context.getString(R.string.onboarding_spid_step_form_info_city_hint),
                id = FieldsName.birthCity.name,
                value = personRequest.personalData.placeOfBirth.city,
                onFocusLeave = onFocusLeave,
                onChange = onChangeEditText,
                onClick = onClickEdiText
            )
        } else {
            // Locked until a subdivision is stored. If the stored code is not in
            // countrySubdivisions, the filter compares against null.
            AutoCompleteVM(
                label = App.context.getString(R.string.onboarding_spid_step_form_info_city_hint),
                id = FieldsName.birthCity.name,
                value = cityLabelFromCode(personRequest.personalData.placeOfBirth.city),
                editEnabled = !TextUtils.isEmpty(personRequest.personalData.placeOfBirth.countrySubdivision),
                onItemClick = {
                    selection ->
                    selection?.let {
                        setCityOfBirth(
                            cities.firstOrNull { city ->
                                selection == city.label
                            }
                        )
                    }
                },
                onClick = onClickEdiText,
                array = cities.filter { it.countrySubdivisionCode == getCountrySubdivsionOfBirthSelected()?.code }
                    .map { it.label }.toTypedArray()
            )
        }
    }

    /**
     * The gender is stored as FEMALE or MALE and shown through getHumanReadableGender. It can only
     * be changed through the picker event, and only when the chip gave no sex value.
     */
    private fun genderInputVM(): InputVM {
        val enabled = isEnabled(FieldsName.gender, document.holder!!.sex!!.value)
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_sex_hint),
            id = FieldsName.gender.name,
            value = getHumanReadableGender(personRequest.personalData.gender),
            blurEnabled = !enabled,
            editEnabled = false,
            onFocusLeave = onFocusLeave,
            onClick = {
                _, editText: EditText ->
                if (enabled) {
                    genderClicked.postValue(editText)
                }
            }
        )
    }

    /**
     * Editable only when the chip's personalNumber is null or empty. identifier is
     * non-null-asserted here as elsewhere.
     */
    private fun fiscalCodeInputVM(): InputVM {
        val enabled = isEnabled(
            FieldsName.fiscalCode,
            document.info!!.additionalInfo!!.personalNumber
        )
        return InputVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_fiscal_code_hint),
            id = FieldsName.fiscalCode.name,
            value = personRequest.personalData.identifier!!.number,
            blurEnabled = !enabled,
            editEnabled = enabled,
            onFocusLeave = onFocusLeave,
            onChange = onChangeEditText,
            onClick = onClickEdiText
        )
    }

    /**
     * For example, nationality "ITA" locks the field, while any other non-empty nationality, or
     * none at all, leaves it editable.
     */
    private fun citizenshipInputVM(): AutoCompleteVM {
        val enabled = isEnabled(
            FieldsName.citizenship,
            document.holder!!.nationality
        )

        // The first citizenship code is shown. setFields leaves citizenships null for nations
        // outside allowedNations, so the field starts empty for them.
        return AutoCompleteVM(
            label = App.context.getString(R.string.onboarding_spid_step_form_info_citizenship_hint),
            id = FieldsName.citizenship.name,
            value = countryLabelFromCode(personRequest.personalData.citizenships?.firstOrNull()),
            editEnabled = enabled,
            onItemClick = {
                selection ->
                selection?.let {
                    setCountryOfCitizenship(
                        countries.firstOrNull { country ->
                            selection == country.label
                        }
                    )
                }
            },
            onClick = onClickEdiText,
            array = countries.map { it.label }.toTypedArray()
        )
    }

    /**
     * Residence twin of birthCountryInputVM. Its selection goes through setCountryOfResidence,
     * which resets the subdivision and city.
     */
    private fun addressCountryInputVM(): AutoCompleteVM = AutoCompleteVM(
        label = App.context.getString(R.string.onboarding_spid_step_form_info_address_state_hint),
        id = FieldsName.addressCountry.name,
        value = countryLabelFromCode(personRequest.addressDatas[0].place.country),
        editEnabled = true,
        onItemClick = {
            selection ->
            selection?.let {
                setCountryOfResidence(countries.firstOrNull { country -> selection == country.label })
            }
        },
        onClick = onClickEdiText,
        array = countries.map { it.label }.toTypedArray()
    )

    /**
     * Enabled only for an IT residence country, with choices limited to IT subdivisions.
     */
    private fun addressCountrySubdivisionInputVM(): AutoCompleteVM = AutoCompleteVM(
        label = App.context.getString(R.string.onboarding_spid_step_form_info_address_district_hint),
        id = FieldsName.addressCountrySubdivision.name,
        value = countrySubdivisionLabelFromCode(personRequest.addressDatas[0].place.countrySubdivision),
        editEnabled = COUNTRY_CODE_IT == personRequest.addressDatas[0].place.country,
        onItemClick = {
            selection ->
            selection?.let {
                setCountrySubdivisionOfResidence(
                    countrySubdivisions.firstOrNull { countrySubdivision ->
                        selection == countrySubdivision.label
                    }
                )
            }
        },
        onClick = onClickEdiText,
        array = countrySubdivisions.filter { COUNTRY_CODE_IT == it.countryCode }
            .map { it.label }.toTypedArray()
    )

    /**
     * Same free-text versus filtered-list switch as cityInputVM, keyed on the residence
     * subdivision.
     */
    private fun addressCityInputVM(): RecyclerViewViewModel {
        return if (COUNTRY_CODE_EE == personRequest.addressDatas[0].place.countrySubdivision) {
            InputVM(
                label = App.context.getString(R.string.onboarding_spid_step_form_info_address_city_hint),
                id = FieldsName.addressCity.name,
                value = personRequest.addressDatas[0].place.city,
                onFocusLeave = onFocusLeave,
                onChange = onChangeEditText,
                onClick = onClickEdiText
            )
        } else {
            AutoCompleteVM(
                label = App.context.getString(R.string.onboarding_spid_step_form_info_address_city_hint),
                id = FieldsName.addressCity.name,
                value = cityLabelFromCode(personRequest.addressDatas[0].place.city),
                editEnabled = !TextUtils.isEmpty(personRequest.addressDatas[0].place.countrySubdivision),
                onItemClick = {
                    selection ->
                    selection?.let {
                        setCityOfResidence(cities.firstOrNull { city -> selection == city.label })
                    }
                },
                onClick = onClickEdiText,
                array = cities.filter { it.countrySubdivisionCode == getCountrySubdivsionOfResidenceSelected()?.code }
                    .map { it.label }.toTypedArray()
            )
        }
    }

    /**
     * The post code has no lookup; it is typed in and stored as entered.
     */
    private fun addressPostCodeInputVM(): InputVM = InputVM(
        label = App.context.getString(R.string.onboarding_spid_step_form_info_address_cap_hint),
        id = FieldsName.addressPostCode.name,
        value = personRequest.addressDatas[0].postCode,
        onFocusLeave = onFocusLeave,
        inputType = 2,
        onChange = onChangeEditText,
        onClick = onClickEdiText
    )

    /**
     * houseNumber, dug and duf are first filled by processPermanentAddressFromDocument; these
     * three cells then let the user overwrite them.
     */
    private fun addressNumberInputVM(): InputVM = InputVM(
        label = App.context.getString(R.string.onboarding_spid_step_form_info_address_number_hint),
        id = FieldsName.addressNumber.name,
        value = personRequest.addressDatas[0].normalizedAddress!!.houseNumber,
        onFocusLeave = onFocusLeave,
        onChange = onChangeEditText,
        onClick = onClickEdiText
    )

    private fun addressTypeInputVM(): InputVM = InputVM(
        label = App.context.getString(R.string.onboarding_spid_step_form_info_address_type_hint),
        id = FieldsName.addressType.name,
        value = personRequest.addressDatas[0].normalizedAddress!!.dug,
        onFocusLeave = onFocusLeave,
        onChange = onChangeEditText,
        onClick = onClickEdiText
    )

    private fun addressInputVM(): InputVM = InputVM(
        label = App.context.getString(R.string.onboarding_spid_step_form_info_address_name_hint),
        id = FieldsName.address.name,
        value = personRequest.addressDatas[0].normalizedAddress!!.duf,
        onFocusLeave = onFocusLeave,
        onChange = onChangeEditText,
        onClick = onClickEdiText
    )

    /**
     * Locked, so setFields' fixed "IT" stays in place. The item-click path to setCountryOfIssue is
     * still wired.
     */
    private fun issueCountryInputVM(): AutoCompleteVM = AutoCompleteVM(
        label = App.context.getString(R.string.onboarding_spid_step_form_info_address_state_hint),
        id = FieldsName.issueCountry.name,
        value = countryLabelFromCode(personRequest.identityDocuments[0].placeOfIssue.country),
        editEnabled = false,
        onItemClick = {
            selection ->
            selection?.let {
                setCountryOfIssue(countries.firstOrNull { country -> selection == country.label })
            }
        },
        onClick = onClickEdiText,
        array = countries.map { it.label }.toTypedArray()
    )

    /**
     * Because setFields sets the issue country to IT, this field starts editable and offers IT
     * subdivisions.
     */
    private fun issueCountrySubdivisionInputVM(): AutoCompleteVM = AutoCompleteVM(
        label = App.context.getString(R.string.onboarding_spid_step_form_info_address_district_hint),
        id = FieldsName.issueCountrySubdivision.name,
        value = countrySubdivisionLabelFromCode(personRequest.identityDocuments[0].placeOfIssue.countrySubdivision),
        editEnabled = COUNTRY_CODE_IT == personRequest.identityDocuments[0].placeOfIssue.country,
        onItemClick = {
            selection ->
            selection?.let {
                setCountrySubdivisionOfIssue(
                    countrySubdivisions.firstOrNull { countrySubdivision ->
                        selection == countrySubdivision.label
                    }
                )
            }
        },
        onClick = onClickEdiText,
        array = countrySubdivisions.filter { COUNTRY_CODE_IT == it.countryCode }
            .map { it.label }.toTypedArray()
    )

    /**
     * Not typeable. The issuer reaches personRequest only when onChangeEditText or onFocusLeave is
     * called with the issuer id.
     */
    private fun issuerInputVM(): InputVM = InputVM(
        label = App.context.getString(R.string.onboarding_spid_step_form_info_document_issuer_hint),
        id = FieldsName.issuer.name,
        value = personRequest.identityDocuments[0].issuer,
        editEnabled = false,
        onFocusLeave = onFocusLeave,
        onClick = {
            _, editText: EditText ->
            issuerClicked.postValue(editText)
        }
    )

    /**
     * The checks run in order: completeness, then age, then fiscal code. The first failure posts
     * its message and returns before any network call.
     */
    fun sendIQPData(processInstanceId: String) {
        if (!isDataReady()) {
            error.postValue(App.context.getString(R.string.onboarding_spid_form_complete_toast_text))
            return
        }

        val dateOfBirth = personRequest.personalData.dateOfBirth
        // This runs after isDataReady, so dateOfBirth is known to be non-empty here.
        if (!DateHelper().isMoreThen18YearsOld(dateOfBirth)) {
            error.postValue(App.context.getString(R.string.more_then_18_required))
            return
        }

        // The trimmed fiscal code is checked against the first name, last name, birth date and the
        // letter from getGenderToVerifyCF, where FEMALE gives F and anything else gives M.
        if (!StringValidator.isValidFC(
                getApplication<Application>(),
                personRequest.personalData.identifier!!.number!!.trim(),
                personRequest.personalData.firstName,
                personRequest.personalData.lastName,
                personRequest.personalData.dateOfBirth,
                getGenderToVerifyCF(personRequest.personalData.gender!!)
            )
        ) {
            error.postValue(App.context.getString(R.string.registration_invalid_fiscal_code))
            return
        }

        // The catch only covers errors thrown while building or subscribing. Failures of the
        // request itself arrive in the error lambda below.
        try {
            disposables.add(
                IQPNetworkHelper(processInstanceId)
                    .updatePersonData(personRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { progress.postValue(true) }
                    .subscribe(
                        {
                            progress.postValue(false)
                            // A reply that succeeds but has a status other than COMPLETED counts
                            // as a failure, and ErrorHelper turns it into a message.
                            if (it.status != Status.COMPLETED.value) {
                                Log.e(OnBoardingFragmentViewModel.TAG, "Error status for iqp response: $it")
                                error.postValue(ErrorHelper().correctErrorMessage(it))
                            } else {
                                // The response is stored before dataSent fires, so observers of
                                // dataSent can already read getResponse.
                                setResponse(it)
                                Log.d(OnBoardingFragmentViewModel.TAG, Gson().toJson(it))
                                dataSent.call()
                            }
                        },
                        {
                            progress.postValue(false)
                            Log.e(OnBoardingFragmentViewModel.TAG, "An error occurred during iqp send: ${it.localizedMessage}", it)
                            // An IQPException message is shown as is. Other errors are parsed for
                            // a server response, with the generic network message as the fallback.
                            if (it is IQPException) {
                                error.postValue(it.message)
                            } else {
                                val serverResponse = IQPResponseFactory().buildResponseFromServerException(it)
                                serverResponse?.let {
                                    error.postValue(ErrorHelper().correctErrorMessage(it))
                                } ?: kotlin.run {
                                    error.postValue(App.context.getString(R.string.network_application_error))
                                }
                            }
                        }
                    )
            )
        } catch (e: Exception) {
            progress.postValue(false)
            error.postValue(App.context.getString(R.string.network_application_error))
        }
    }

    /**
     * Every listed field must be non-empty. TextUtils.isEmpty treats null and "" alike, so a
     * whitespace-only value passes. For non-IT countries, the COUNTRY_CODE_EE subdivision counts
     * as filled, and a null citizenships list counts as empty.
     */
    private fun isDataReady(): Boolean {
        return !(TextUtils.isEmpty(personRequest.personalData.firstName) ||
                TextUtils.isEmpty(personRequest.personalData.lastName) ||
                TextUtils.isEmpty(personRequest.personalData.dateOfBirth) ||
                TextUtils.isEmpty(personRequest.personalData.placeOfBirth.country) ||
                TextUtils.isEmpty(personRequest.personalData.placeOfBirth.countrySubdivision) ||
                TextUtils.isEmpty(personRequest.personalData.placeOfBirth.city) ||
                TextUtils.isEmpty(personRequest.personalData.gender) ||
                TextUtils.isEmpty(personRequest.personalData.citizenships?.firstOrNull()) ||
                TextUtils.isEmpty(personRequest.personalData.identifier!!.number) ||
                TextUtils.isEmpty(personRequest.addressDatas[0].place.country) ||
                TextUtils.isEmpty(personRequest.addressDatas[0].place.countrySubdivision) ||
                TextUtils.isEmpty(personRequest.addressDatas[0].place.city) ||
                TextUtils.isEmpty(personRequest.addressDatas[0].normalizedAddress!!.dug) ||
                TextUtils.isEmpty(personRequest.addressDatas[0].postCode) ||
                TextUtils.isEmpty(personRequest.addressDatas[0].normalizedAddress!!.duf) ||
                TextUtils.isEmpty(personRequest.addressDatas[0].normalizedAddress!!.houseNumber) ||
                TextUtils.isEmpty(personRequest.identityDocuments[0].number) ||
                TextUtils.isEmpty(personRequest.identityDocuments[0].expirationDate) ||
                TextUtils.isEmpty(personRequest.identityDocuments[0].issueDate) ||
                TextUtils.isEmpty(personRequest.identityDocuments[0].placeOfIssue.country) ||
                TextUtils.isEmpty(personRequest.identityDocuments[0].placeOfIssue.countrySubdivision) ||
                TextUtils.isEmpty(personRequest.identityDocuments[0].issuer))
    }

    /**
     * Overwrites the chip-derived fields in personRequest each time it is called. Any missing
     * holder, info, dateOfBirth, sex, additionalInfo or dateOfExpiry throws at its non-null
     * assertion.
     */
    fun setFields(output: OnBoardingStepChipDataOutput, ocr: OnBoardingStepOcrOutput) {
        document = output.document

        personRequest.personalData.firstName = document.holder!!.name
        personRequest.personalData.lastName = document.holder!!.surname
        personRequest.personalData.dateOfBirth =
            DateHelper().getCorrectBirthdayFormatFrom(document.holder!!.dateOfBirth!!.rawDate)
        personRequest.personalData.gender = document.holder!!.sex!!.value
        personRequest.personalData.identifier!!.number =
            document.info!!.additionalInfo!!.personalNumber
        // Only a nationality in allowedNations becomes ["IT"]; any other nationality sets
        // citizenships to null, so the user must pick one.
        personRequest.personalData.citizenships =
            getCountryCode(document.holder!!.nationality)?.let { arrayListOf(it) }

        // A null permanentAddress leaves the address fields as they were.
        processPermanentAddressFromDocument(document.info?.additionalInfo?.permanentAddress)

        // The issue country is fixed to IT, and its subdivision is left for the user.
        personRequest.identityDocuments[0].placeOfIssue.country = "IT"
        personRequest.identityDocuments[0].number = document.info!!.number
        // The issue date comes from the OCR output, unlike the chip-derived expiry date.
        personRequest.identityDocuments[0].issueDate =
            DateHelper().getCorrectFormat(ocr.issuingDate)
        personRequest.identityDocuments[0].expirationDate =
            DateHelper().getCorrectExpiryFormatFrom(document.info!!.dateOfExpiry!!.rawDate)

        // Rebuilt once at the end, so all the new values appear together.
        rebuildItems()
    }

    /**
     * For example, "VIA ROMA, 10 SCALA A" splits on commas. dug is the first word of the first
     * part, "VIA". duf is that part without dug, "ROMA". houseNumber is the second part up to the
     * first space or '<', "10". With no comma, houseNumber becomes null.
     */
    private fun processPermanentAddressFromDocument(permanentAddress: String?) {
        permanentAddress?.let {
            val splitAddress = it.splitToSequence(",")
            val dug = splitAddress.elementAtOrNull(0)?.splitToSequence(" ")?.elementAtOrNull(0)?.trim()
            personRequest.addressDatas[0].normalizedAddress!!.dug = dug
            personRequest.addressDatas[0].normalizedAddress!!.duf =
                dug?.let { splitAddress.elementAtOrNull(0)?.removePrefix(it)?.trim() }
            personRequest.addressDatas[0].normalizedAddress!!.houseNumber =
                splitAddress.elementAtOrNull(1)?.trim()?.splitToSequence(" ", "<")?.elementAtOrNull(0)?.trim()
        }
    }

    /**
     * Maps the cell id to its personRequest field. Gender labels become FEMALE or MALE, and dates
     * go through getCorrectFormat. Ids not listed, such as the country, subdivision and
     * citizenship ids, fall to else, because their values are set through onItemClick. The
     * callback always returns false.
     */
    override val onChangeEditText: (String, String) -> Boolean = {
            id, data ->
        val fieldsName = FieldsName.valueOf(id)

        when (fieldsName) {
            FieldsName.holderName -> personRequest.personalData.firstName = data
            FieldsName.surname -> personRequest.personalData.lastName = data
            FieldsName.fiscalCode -> personRequest.personalData.identifier!!.number = data.trim()
            FieldsName.address -> personRequest.addressDatas[0].normalizedAddress!!.duf = data
            FieldsName.addressPostCode -> personRequest.addressDatas[0].postCode = data
            FieldsName.addressType -> personRequest.addressDatas[0].normalizedAddress!!.dug = data
            // Any text other than the female label is stored as MALE.
            FieldsName.gender -> personRequest.personalData.gender = getGender(data)
            FieldsName.number -> personRequest.identityDocuments[0].number = data
            FieldsName.expireDate -> personRequest.identityDocuments[0].expirationDate =
                DateHelper().getCorrectFormat(data)
            FieldsName.birthDate -> personRequest.personalData.dateOfBirth =
                DateHelper().getCorrectFormat(data)
            FieldsName.addressCity -> personRequest.addressDatas[0].place.city = data
            FieldsName.birthCity -> personRequest.personalData.placeOfBirth.city = data
            FieldsName.issuer -> personRequest.identityDocuments[0].issuer = data
            FieldsName.issueDate -> personRequest.identityDocuments[0].issueDate =
                DateHelper().getCorrectFormat(data)
            FieldsName.addressNumber -> personRequest.addressDatas[0].normalizedAddress!!.houseNumber =
                data
            else -> Unit
        }

        updateDataSource(id, data)

        false
    }

    /**
     * Leaving a field commits its text exactly as a change would.
     */
    private val onFocusLeave: (String, String) -> Boolean = {
            id, data ->
        onChangeEditText(id, data)
        false
    }

    /**
     * Only InputVM cells match, never AutoCompleteVM cells. The value is written in place, so a
     * recycled cell shows the latest text without a rebuild. With no match, the index is -1,
     * getOrNull gives null, and nothing changes.
     */
    private fun updateDataSource(id: String, data: String) {
        val index = items.value?.indexOfFirst {
            it is InputVM && FieldsName.valueOf(id).name == it.id
        } ?: -1

        (items.value?.getOrNull(index) as? InputVM)?.value = data
    }

    private fun getGender(data: String) =
        if (data == App.context.getString(R.string.personal_data_female)) "FEMALE" else "MALE"

    /**
     * Reduces the stored gender to the letter StringValidator.isValidFC expects.
     */
    private fun getGenderToVerifyCF(data: String) = when (data) {
        "FEMALE" -> "F"
        else -> "M"
    }

    /**
     * Null stays null, so the gender cell is empty. Any value other than FEMALE shows the male
     * label.
     */
    private fun getHumanReadableGender(data: String?) =
        data?.let {
            when (it) {
                "FEMALE" -> App.context.getString(R.string.personal_data_female)
                else -> App.context.getString(R.string.personal_data_male)
            }
        }

    /**
     * On success, progress stays on, because getCountrySubdivision clears it. Countries are stored
     * without a rebuild, so labels refresh when the subdivisions arrive. An empty result is only
     * logged.
     */
    fun getCountries() {
        progress.postValue(true)

        disposables.add(
            NetworkManager.getInstance().ingaService.api.countries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (it.isEmpty()) {
                            Log.e(OnBoardingFragmentViewModel.TAG, "Empty countires")
                        }
                        countries = it
                        getCountrySubdivision()
                    },
                    {
                        progress.postValue(false)
                        Log.e(OnBoardingFragmentViewModel.TAG, "An error occurred during countries call: ${it.localizedMessage}", it)
                        progress.postValue(false)
                        error.postValue(App.context.getString(R.string.network_application_error))
                    }
                )
        )
    }

    /**
     * Also called by the country setters when the list is still empty. Each success rebuilds the
     * items so subdivision labels and arrays appear.
     */
    private fun getCountrySubdivision() {
        progress.postValue(true)

        disposables.add(
            NetworkManager.getInstance().ingaService.api.countrySubdivisions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        progress.postValue(false)
                        if (it.isEmpty()) {
                            Log.e(OnBoardingFragmentViewModel.TAG, "Empty countrySubdivisions")
                        }
                        countrySubdivisions = it
                        rebuildItems()
                    },
                    {
                        progress.postValue(false)
                        Log.e(OnBoardingFragmentViewModel.TAG, "An error occurred during countrySubdivisions call: ${it.localizedMessage}", it)
                        progress.postValue(false)
                        error.postValue(App.context.getString(R.string.network_application_error))
                    }
                )
        )
    }

    /**
     * Called only by the birth and residence subdivision setters while cities is empty. After an
     * error the list stays empty, so the next subdivision change tries again.
     */
    private fun getCities() {
        progress.postValue(true)

        disposables.add(
            NetworkManager.getInstance().ingaService.api.cities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        progress.postValue(false)
                        if (it.isEmpty()) {
                            Log.e(OnBoardingFragmentViewModel.TAG, "Empty cities")
                        }
                        cities = it
                        rebuildItems()
                    },
                    {
                        progress.postValue(false)
                        Log.e(OnBoardingFragmentViewModel.TAG, "An error occurred during cities call: ${it.localizedMessage}", it)
                        progress.postValue(false)
                        error.postValue(App.context.getString(R.string.network_application_error))
                    }
                )
        )
    }

    /**
     * Selecting the same code again returns early, so the subdivision and city are not reset. A
     * null country counts as non-IT.
     */
    private fun setCountryOfBirth(country: Country?) {
        if (personRequest.personalData.placeOfBirth.country == country?.code) return

        personRequest.personalData.placeOfBirth.country = country?.code

        // For a country whose code is not IT, the subdivision becomes COUNTRY_CODE_EE; that setter
        // clears the city and fetches cities or rebuilds.
        if (COUNTRY_CODE_IT != country?.code) {
            setCountrySubdivisionOfBirth(
                CountrySubdivision(
                    COUNTRY_CODE_EE
                )
            )
        } else {
            // For IT, the subdivision and city are cleared so the user must choose them from the
            // Italian lists.
            personRequest.personalData.placeOfBirth.countrySubdivision = null
            personRequest.personalData.placeOfBirth.city = null

            if (countrySubdivisions.isEmpty()) {
                getCountrySubdivision()
            } else {
                rebuildItems()
            }
        }
    }

    /**
     * A null selection is ignored. There is no rebuild, so the text the user picked stays in the
     * cell.
     */
    private fun setCountryOfCitizenship(country: Country?) {
        country?.let {
            personRequest.personalData.citizenships = arrayListOf(it.code)
        }
    }

    /**
     * Residence counterpart of setCountryOfBirth, with the same early return and the same IT
     * versus other branches.
     */
    private fun setCountryOfResidence(country: Country?) {
        if (personRequest.addressDatas[0].place.country == country?.code) return

        personRequest.addressDatas[0].place.country = country?.code

        if (COUNTRY_CODE_IT != country?.code) {
            setCountrySubdivisionOfResidence(
                CountrySubdivision(
                    COUNTRY_CODE_EE
                )
            )
        } else {
            personRequest.addressDatas[0].place.countrySubdivision = null
            personRequest.addressDatas[0].place.city = null

            if (countrySubdivisions.isEmpty()) {
                getCountrySubdivision()
            } else {
                rebuildItems()
            }
        }
    }

    /**
     * Like the birth and residence setters, but no city is cleared, because the document section
     * has no city field.
     */
    private fun setCountryOfIssue(country: Country?) {
        if (personRequest.identityDocuments[0].placeOfIssue.country == country?.code) return

        personRequest.identityDocuments[0].placeOfIssue.country = country?.code
        if (COUNTRY_CODE_IT != country?.code) {
            setCountrySubdivisionOfIssue(
                CountrySubdivision(
                    COUNTRY_CODE_EE
                )
            )
        } else {
            personRequest.identityDocuments[0].placeOfIssue.countrySubdivision = null
            if (countrySubdivisions.isEmpty()) {
                getCountrySubdivision()
            } else {
                rebuildItems()
            }
        }
    }

    /**
     * Changing the subdivision always clears the city, since cities are filtered by subdivision
     * code. If cities have not loaded, the fetch rebuilds once they arrive.
     */
    private fun setCountrySubdivisionOfBirth(countrySubdivision: CountrySubdivision?) {
        if (personRequest.personalData.placeOfBirth.countrySubdivision == countrySubdivision?.code) return

        personRequest.personalData.placeOfBirth.countrySubdivision = countrySubdivision?.code
        personRequest.personalData.placeOfBirth.city = null

        if (cities.isEmpty()) {
            getCities()
        } else {
            rebuildItems()
        }
    }

    /**
     * Residence counterpart of setCountrySubdivisionOfBirth.
     */
    private fun setCountrySubdivisionOfResidence(countrySubdivision: CountrySubdivision?) {
        if (personRequest.addressDatas[0].place.countrySubdivision == countrySubdivision?.code) return

        personRequest.addressDatas[0].place.countrySubdivision = countrySubdivision?.code
        personRequest.addressDatas[0].place.city = null

        if (cities.isEmpty()) {
            getCities()
        } else {
            rebuildItems()
        }
    }

    /**
     * The issue place has no city, so this only stores the code and rebuilds, with no city fetch.
     */
    private fun setCountrySubdivisionOfIssue(countrySubdivision: CountrySubdivision?) {
        if (personRequest.identityDocuments[0].placeOfIssue.countrySubdivision == countrySubdivision?.code) return

        personRequest.identityDocuments[0].placeOfIssue.countrySubdivision =
            countrySubdivision?.code
        rebuildItems()
    }

    /**
     * Stores the city code, not its label. A label with no matching city stores null, which
     * isDataReady then reports as missing.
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
     * Returns null for a null code, or for a code not yet in countries, for example before the
     * list loads.
     */
    private fun countryLabelFromCode(countryCode: String?): String? {
        countryCode?.let {
            return countries.firstOrNull { country -> it == country.code }?.label
        }
        return null
    }

    private fun countrySubdivisionLabelFromCode(countrySubdivisionCode: String?): String? {
        // Checked before the lookup, so COUNTRY_CODE_EE always shows the R.string.foreign label,
        // whatever the list holds.
        if (COUNTRY_CODE_EE == countrySubdivisionCode) return App.context.getString(R.string.foreign)
        countrySubdivisionCode?.let {
            return countrySubdivisions.firstOrNull { countrySubdivision -> it == countrySubdivision.code }?.label
        }
        return null
    }

    private fun cityLabelFromCode(cityCode: String?): String? {
        cityCode?.let {
            return cities.firstOrNull { city -> it == city.code }?.label
        }
        return null
    }

    /**
     * Returns null for an empty code or one not in the list. cityInputVM then filters cities
     * against null.
     */
    private fun getCountrySubdivsionOfBirthSelected(): CountrySubdivision? {
        val countrySubdivisionCode = personRequest.personalData.placeOfBirth.countrySubdivision
        if (TextUtils.isEmpty(countrySubdivisionCode)) return null
        return countrySubdivisions.firstOrNull { countrySubdivision -> countrySubdivision.code == countrySubdivisionCode }
    }

    private fun getCountrySubdivsionOfResidenceSelected(): CountrySubdivision? {
        val countrySubdivisionCode = personRequest.addressDatas[0].place.countrySubdivision
        if (TextUtils.isEmpty(countrySubdivisionCode)) return null
        return countrySubdivisions.firstOrNull { countrySubdivision -> countrySubdivision.code == countrySubdivisionCode }
    }

    /**
     * For example: (holderName, "ABC") is locked, so false; (holderName, "") gives true;
     * (citizenship, "ITA") gives false; (citizenship, "DEU") gives true; a field outside
     * readOnlyFields, or null content, gives true.
     */
    private fun isEnabled(type: FieldsName, content: String?) =
        content?.let { _ ->
            if (readOnlyFields.contains(type) && content.isNotEmpty()) {
                when (type) {
                    FieldsName.citizenship -> !allowedNations.contains(content.lowercase(Locale.getDefault()))
                    else -> false
                }
            } else {
                true
            }
        } ?: run { true }

    /**
     * Maps only nations in allowedNations to IT; every other value, or null, gives null.
     */
    private fun getCountryCode(code: String?): String? =
        code?.let { if (allowedNations.contains(it.lowercase(Locale.getDefault()))) COUNTRY_CODE_IT else null }
}
