/*
 * Builds the recycler item list for the screen where the user checks passport data read by OCR: a
 * step header, two texts, inputs for document number, birth date and expiry date, and a confirm
 * button. Field values live in the inherited `fields` map under the `FieldsName` keys, and each
 * build reads them to fill the inputs. `setFields` replaces the whole map and reposts the list.
 * Edits go through `onChangeEditText`, which rebuilds the list only when the ready state changes.
 * Clicks on the two date inputs hand their `EditText` to the view through `birthDateClicked` and
 * `expirationClicked`.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.PassportOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ButtonVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.InputVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel
import com.mobile.android.infocert.util.arch.SingleLiveEvent

import java.util.Locale

class OnBoardingPassportStepOCRPassportConfirmViewModel(application: Application): OnBoardingStepViewModel(application){

    override val step: PassportOnBoardingStep = PassportOnBoardingStep.PASSPORT_OCR_PASSPORT_CONFIRM

    /**
     * Posts the tapped birth-date `EditText`; because the input has editing off, the observer must
     * write the chosen date into it.
     */
    val birthDateClicked: SingleLiveEvent<EditText> = SingleLiveEvent()
    val expirationClicked: SingleLiveEvent<EditText> = SingleLiveEvent()


    /**
     * Uses `postValue`, so it may run off the main thread; the new list is applied later on the
     * main thread.
     */
    private fun rebuildItems(){
        items.postValue(buildItems())
    }

    // rebuilds the list only when the "all data ready" state flips
    override val onChangeEditText: (String, String) -> Boolean = label@{ id, value ->
        val cachedReady = isAllDataReady()
        super.onChangeEditText(id, value)
        // `ButtonVM` gets `enabled` only when the list is built, so a rebuild is needed just when
        // readiness flips; otherwise typing leaves the list untouched.
        if (isAllDataReady() != cachedReady) rebuildItems()
        return@label false
    }

    init {
        // Sets the list synchronously so it exists before the first observer attaches; this needs
        // `fields.value` to be non-null already, or the `!!` in `buildItems` throws.
        items.value = buildItems()
    }

    /**
     * A missing or non-String document number shows as "", while missing dates are passed as null;
     * the trailing `EmptyVM()` separates the inputs from the button.
     */
    private fun buildItems(): ArrayList<RecyclerViewViewModel> {
        return arrayListOf(
                StepHeader(step.value, OnBoardingFlow.PASSPORT.totalCount, step.minutesRemaining),
                EmptyVM(16),
                TextVM(
                        App.context.getString(R.string.onboarding_spid_step_form_info_title),
                        textColor = Color.parseColor("#de000000"),
                        spTextSize = 16f,
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL),
                        spLetterSpacing = 0.01f,
                        spLineSpacingExtra = 3
                ),
                EmptyVM(4),
                TextVM(
                        App.context.getString(R.string.onboarding_spid_step_form_info_subtitle),
                        textColor = ContextCompat.getColor(App.context, R.color.charcoal_grey_60),
                        spTextSize = 14f,
                        spLetterSpacing = 0.01f,
                        spLineSpacingExtra = 6
                ),
                EmptyVM(16),
                InputVM(App.context.getString(R.string.onboarding_spid_step_form_info_document_number_hint),
                        FieldsName.number,
                        fields.value!![FieldsName.number] as? String ?: "",
                        onFocusLeave = onChangeEditText,
                        onChange = {id, value -> onChangeEditText(id, value) },
                        onClick = onClickEdiText),
                InputVM(App.context.getString(R.string.onboarding_spid_step_form_info_birthday_hint),
                        FieldsName.birthDate,
                        fields.value!![FieldsName.birthDate] as? String,
                        ContextCompat.getDrawable(App.context, R.drawable.ic_calendar_today),
                        editEnabled = false,
                        onClick = { _, editText -> birthDateClicked.postValue(editText) },
                        onChange = onChangeEditText),
                InputVM(App.context.getString(R.string.onboarding_spid_step_form_info_document_expiration_date_hint),
                        FieldsName.expireDate,
                        fields.value!![FieldsName.expireDate] as? String,
                        ContextCompat.getDrawable(App.context, R.drawable.ic_calendar_today),
                        editEnabled = false,
                        onClick = { _, editText -> expirationClicked.postValue(editText) },
                        onChange = onChangeEditText),
                EmptyVM(),
                ButtonVM(App.context.getString(R.string.confirm).uppercase(Locale.getDefault()),
                        enabled = isAllDataReady(),
                        onClick = {continueClickEvent.call()})
        )
    }

    /**
     * Holds the keys shared by `buildItems`, `setFields` and the ids passed to `onChangeEditText`.
     */
    class FieldsName{
        companion object {
            val number = "number" //document number
            val birthDate = "birthDate"
            val expireDate = "expireDate"
        }
    }
    /**
     * Assigns through `value`, so it must be called on the main thread; `rebuildItems` then posts
     * a list built from the new map, which also refreshes the button state.
     */
    fun setFields(documentNumber: String, birthDate: String, expiryDate: String){
        fields.value = hashMapOf(Pair(FieldsName.number, documentNumber),
                Pair(FieldsName.birthDate, birthDate),
                Pair(FieldsName.expireDate, expiryDate )
        )
        rebuildItems()
    }

    fun getFieldsValue() : HashMap<String?, Any?>? {
        return fields.value
    }

}
