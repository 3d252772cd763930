/*
 * Shows the document number, birth date and expiry date read by OCR so the user can check them, as
 * a list of RecyclerView cell models kept in `items`. The three values live in the `fields` map
 * under the FieldsName keys, and setFields replaces them and rebuilds the list. Edits go through
 * onChangeEditText, which rebuilds only when data readiness flips, so the confirm button's enabled
 * state follows. The two date cells can't be edited: tapping one posts its EditText through a
 * SingleLiveEvent, and the confirm button fires continueClickEvent.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.IDOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ButtonVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.InputVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel
import com.mobile.android.infocert.util.arch.SingleLiveEvent

import java.util.Locale

class OnBoardingIDStepOCRIDConfirmViewModel(application: Application) :
    OnBoardingStepViewModel(application) {

    /**
     * Drives the header cell, which shows its value as the step number against
     * OnBoardingFlow.ID.totalCount, along with its minutesRemaining.
     */
    override val step = IDOnBoardingStep.ID_OCR_ID_CONFIRM

    /**
     * Carry the tapped date EditText to an observer, and SingleLiveEvent delivers each tap once.
     * Editing is disabled on the date cells, so a tap gives no keyboard input and is reported here
     * instead.
     */
    val birthDateClicked = SingleLiveEvent<EditText>()
    val expirationClicked = SingleLiveEvent<EditText>()

    /**
     * Has no initializer: init assigns it before buildItems runs, because the input cells are
     * handed this handler when they are built.
     */
    override val onChangeEditText: (String, String) -> Boolean

    /*TODO: CHECKARE SE SERVE IL TRIM SUI VALORI DEI CAMPI*/
    val fieldsValue
        get() = fields.value as HashMap<String, Any>?

    class FieldsName {
        // Keys of the `fields` map, shared by setFields and the three input builders.
        companion object {
            val number = "number"
            val birthDate = "birthDate"
            val expireDate = "expireDate"

        }
    }

    init {

        // Each InputVM reads its value from `fields` when built, so the list has to be rebuilt
        // whenever `fields` is replaced.
        // Rebuild the list only when the "all data ready" state flips
        onChangeEditText = { id, s ->
            val allDataReadyBefore = isAllDataReady()
            super.onChangeEditText.invoke(id, s)
            if (isAllDataReady() != allDataReadyBefore) rebuildItems()
            false
        }
        // Set synchronously here so the list exists as soon as the view model does, while later
        // rebuilds go through postValue.
        items.value = buildItems()

    }

    private fun rebuildItems() {
        // postValue hands the list to the main thread later, and if several rebuilds are posted
        // before it runs, observers see only the last list.
        items.postValue(buildItems())
    }

    /**
     * The button's enabled flag is read from isAllDataReady once, when the list is built, so it
     * stays fixed until the next rebuild. For example, once readiness goes from false to true, the
     * rebuild triggered by onChangeEditText produces an enabled button.
     */
    private fun buildItems(): ArrayList<RecyclerViewViewModel> {
        return arrayListOf(
            StepHeader(step.value, OnBoardingFlow.ID.totalCount, step.minutesRemaining),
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
            documentNumberInputVM(),
            issueDateInputVM(),
            expireDateInputVM(),
            EmptyVM(),
            ButtonVM(
                App.context.getString(R.string.confirm).uppercase(Locale.getDefault()),
                isAllDataReady()
            ) {
                continueClickEvent.call()
            }
        )
    }

    /**
     * Needs fields.value to be non-null, since the !! throws otherwise, and a missing or
     * non-String number becomes an empty string. Focus loss and each change both pass through
     * onChangeEditText.
     */
    private fun documentNumberInputVM(): InputVM {
        return InputVM(
            App.context.getString(R.string.onboarding_spid_step_form_info_document_number_hint),
            FieldsName.number,
            fields.value!![FieldsName.number] as? String ?: "",
            onFocusLeave = onChangeEditText,
            onChange = { identifier, s -> onChangeEditText.invoke(identifier, s) },
            onClick = onClickEdiText
        )
    }

    /**
     * Binds the birthDate key, and unlike the number cell its value stays null when absent. Taps
     * post the cell's EditText to birthDateClicked instead of opening a keyboard.
     */
    private fun issueDateInputVM(): InputVM {
        return InputVM(
            App.context.getString(R.string.onboarding_spid_step_form_info_birthday_hint),
            FieldsName.birthDate,
            fields.value!![FieldsName.birthDate] as? String,
            srcIcon = ContextCompat.getDrawable(App.context, R.drawable.ic_calendar_today),
            editEnabled = false,
            onChange = onChangeEditText,
            onClick = { _, editText ->
                birthDateClicked.postValue(editText)
            }
        )
    }

    /**
     * Works like the birth date cell, but is bound to expireDate and reports taps through
     * expirationClicked.
     */
    private fun expireDateInputVM(): InputVM {
        return InputVM(
            App.context.getString(R.string.onboarding_spid_step_form_info_document_expiration_date_hint),
            FieldsName.expireDate,
            fields.value!![FieldsName.expireDate] as? String,
            srcIcon = ContextCompat.getDrawable(App.context, R.drawable.ic_calendar_today),
            editEnabled = false,
            onChange = onChangeEditText,
            onClick = { _, editText ->
                expirationClicked.postValue(editText)
            }
        )
    }

    /**
     * Replaces the whole map, so any other entry it held is dropped, and all three arguments are
     * stored as given.
     */
    fun setFields(documentNumber: String, birthDate: String, expiryDate: String) {
        fields.value = hashMapOf(
            Pair(FieldsName.number, documentNumber),
            Pair(FieldsName.birthDate, birthDate),
            Pair(FieldsName.expireDate, expiryDate)
        )

        // The cells are built right away from the new map, and postValue only delays their
        // delivery to observers.
        rebuildItems()
    }
}
