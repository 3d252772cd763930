/*
 * Drives the step where the user checks a document number and expiry date for a health insurance
 * card and submits them. setFields seeds the shared fields map and builds the list of cells. Edits
 * flow through onChangeEditText, which rebuilds the list when the form's readiness flips, so the
 * confirm button's enabled state follows the data. The confirm button only fires
 * continueClickEvent; sendIQPData fills the lazily built person request, sends it, and reports
 * through progress, error and dataSent, with its subscription held until onCleared.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.manager.IQPNetworkHelper
import com.mobile.android.infocert.network.request.IQPRequest
import com.mobile.android.infocert.network.response.IQPResponse
import com.mobile.android.infocert.network.util.IQPResponseFactory
import com.mobile.android.infocert.section.spidonboarding.DateHelper
import com.mobile.android.infocert.section.spidonboarding.ErrorHelper
import com.mobile.android.infocert.section.spidonboarding.IQPException
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.PassportOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragmentViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ButtonVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.InputVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel
import com.mobile.android.infocert.util.arch.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

class OnBoardingPassportStepOCRHealthInsuranceCardConfirmViewModel(application: Application) : OnBoardingStepViewModel(application) {

    override val step = PassportOnBoardingStep.PASSPORT_OCR_HEALTH_INSURANCE_CARD_CONFIRM

    /**
     * Hands the tapped expiry date EditText to the view; posted from the date input's onClick.
     */
    val dateClicked = SingleLiveEvent<EditText>()
    @Suppress("MemberVisibilityCanBePrivate")
    var response: IQPResponse? = null
    /**
     * Holds the send subscriptions; clear() in onCleared disposes them so a pending request stops
     * delivering to this view model.
     */
    private val disposables = CompositeDisposable()
    val error = SingleLiveEvent<String>()
    /**
     * Starts false; set true on subscribe and back to false on a response, an error or a
     * synchronous exception.
     */
    val progress = MutableLiveData<Boolean>(false)
    /**
     * Signals a COMPLETED response and carries no payload.
     */
    val dataSent = SingleLiveEvent<Void>()

    // Rebuilds the list only when the readiness of the form changes
    override val onChangeEditText = { key: String, value: String ->
        val before = isAllDataReady()
        super.onChangeEditText.invoke(key, value)
        val after = isAllDataReady()

        if (before != after) {
            rebuildItems()
        }
        false
    }

    /**
     * Built once on the first send and reused, so each later send overwrites the same document
     * entry instead of creating a new request.
     */
    private val personRequest by lazy {
        IQPRequest.ActionRequest.ActionRequestData.PersonRequest()
                .apply {
                    // Holds exactly one identity document, so index 0 in sendIQPData always
                    // exists.
                    identityDocuments = arrayListOf(IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestIdentityDocument().apply { type = "TS" })
                    // The personal data identifier is built but not attached to the request
                    IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestPersonalData()
                            .identifier = IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestPersonalData.PersonRequestPersonalDataIdentifier().apply { serialType = "" }
                }
    }

    init {
        // Starts empty; nothing is shown until setFields triggers the first build.
        items.value = arrayListOf()
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private fun rebuildItems() {
        // postValue applies the new list later on the main thread, so it may be called from any
        // thread.
        items.postValue(buildItems())
    }

    private fun buildItems(): ArrayList<RecyclerViewViewModel> {
        // Cells appear in this order: header, spacers and texts, the two inputs, a gap, and the
        // confirm button. The button's enabled flag is read from isAllDataReady only at build
        // time, which is why readiness changes need a rebuild.
        return arrayListOf(
                StepHeader(step.value, OnBoardingFlow.PASSPORT.totalCount, step.minutesRemaining),
                EmptyVM(16),
                TextVM(
                        text = App.context.getString(R.string.onboarding_spid_step_form_info_title),
                        textColor = Color.parseColor("#de000000"),
                        spTextSize = 16f,
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL),
                        spLetterSpacing = 0.01f,
                        spLineSpacingExtra = 3
                ),
                EmptyVM(4),
                TextVM(
                        text = App.context.getString(R.string.onboarding_spid_step_form_info_subtitle),
                        textColor = ContextCompat.getColor(App.context, R.color.charcoal_grey_60),
                        spTextSize = 14f,
                        spLetterSpacing = 0.01f,
                        spLineSpacingExtra = 6
                ),
                EmptyVM(16),
                documentNumberInputVM(),
                expireDateInputVM(),
                EmptyVM(),
                ButtonVM(
                        text = (App.context.getString(R.string.confirm)).uppercase(Locale.getDefault()),
                        enabled = isAllDataReady(),
                        onClick = { continueClickEvent.call() }
                )
        )
    }

    /**
     * Reads the number straight from fields, so fields.value must be non-null before a build; a
     * missing or non-string value shows as empty text.
     */
    private fun documentNumberInputVM(): InputVM {
        return InputVM(
                label = App.context.getString(R.string.onboarding_spid_step_form_info_document_number_hint),
                id = FieldsName.number,
                value = fields.value!![FieldsName.number] as? String ?: "",
                onChange = onChangeEditText,
                onDone = { key, value -> onChangeEditText(key, value) },
                onClick = onClickEdiText
        )
    }

    /**
     * Converts the stored date with getFormFormat for display and disables typing; a tap posts the
     * EditText through dateClicked instead. A missing value leaves the input's value null.
     */
    private fun expireDateInputVM(): InputVM {
        return InputVM(
                label = App.context.getString(R.string.onboarding_spid_step_form_info_document_expiration_date_hint),
                id = FieldsName.expireDate,
                value = (fields.value!![FieldsName.expireDate] as? String)?.let { DateHelper().getFormFormat(it) },
                srcIcon = ContextCompat.getDrawable(App.context, R.drawable.ic_calendar_today),
                editEnabled = false,
                onChange = onChangeEditText,
                onClick = { _, editText -> dateClicked.postValue(editText) }
        )
    }

    /**
     * Replaces the whole map and drops any other keys, then rebuilds. For example,
     * setFields("AB123", d) leaves exactly {number=AB123, expireDate=d}.
     */
    fun setFields(documentNumber: String, expiryDate: String) {
        fields.value = hashMapOf(
                FieldsName.number to documentNumber,
                FieldsName.expireDate to expiryDate
        )
        rebuildItems()
    }

    @Suppress("UNCHECKED_CAST")
    fun getFieldsValue(): HashMap<String, Any>? {
        // Returns null when fields holds no value.
        return fields.value as HashMap<String, Any>?
    }

    /**
     * Takes the values as parameters rather than reading fields, so the caller decides what is
     * sent.
     */
    fun sendIQPData(processInstanceId: String, number: String, expireDate: String) {
        // Converts the date with getCorrectFormat before it goes into the request.
        personRequest.identityDocuments[0].expirationDate = DateHelper().getCorrectFormat(expireDate)
        personRequest.identityDocuments[0].number = number

        try {
            // Network work runs on the io scheduler and results arrive on the main thread;
            // progress turns on at subscribe.
            disposables.add(
                    IQPNetworkHelper(processInstanceId)
                            .updatePersonData(personRequest)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { progress.postValue(true) }
                            .subscribe({ response ->
                                progress.postValue(false)
                                // Any status other than exactly "COMPLETED" counts as a failure,
                                // even though the call itself returned normally.
                                if (response.status != "COMPLETED") {
                                    Log.e(OnBoardingFragmentViewModel.TAG, "Error status for iqp response: $response")
                                    error.postValue(ErrorHelper().correctErrorMessage(response))
                                } else {
                                    // The qualified this is needed because the lambda parameter
                                    // has the same name as the property.
                                    this@OnBoardingPassportStepOCRHealthInsuranceCardConfirmViewModel.response = response
                                    Log.d(OnBoardingFragmentViewModel.TAG, Gson().toJson(response))
                                    dataSent.call()
                                }
                            }) {
                                progress.postValue(false)
                                Log.e(OnBoardingFragmentViewModel.TAG, "An error occurred during iqp send: ${it.localizedMessage}", it)
                                progress.postValue(false)
                                // Shows an IQPException message unchanged. Any other throwable is
                                // first turned into a server response; if none can be built, a
                                // generic network message is shown.
                                if (it is IQPException) {
                                    error.postValue(it.message)
                                } else {
                                    val iqpResponse = IQPResponseFactory().buildResponseFromServerException(it)
                                    if (iqpResponse != null) {
                                        error.postValue(ErrorHelper().correctErrorMessage(iqpResponse))
                                    } else {
                                        error.postValue(App.context.getString(R.string.network_application_error))
                                    }
                                }
                            })
        } catch (e: Exception) {
            // Handles exceptions thrown while building or subscribing the chain, before any
            // callback runs, and reports them with the generic network message.
            progress.postValue(false)
            error.postValue(App.context.getString(R.string.network_application_error))
        }
    }

    /**
     * Keys shared by the fields map, the InputVM ids and callers of getFieldsValue.
     */
    class FieldsName {
        companion object {
            val expireDate = "expireDate"
            val number = "number"
        }
    }

}
