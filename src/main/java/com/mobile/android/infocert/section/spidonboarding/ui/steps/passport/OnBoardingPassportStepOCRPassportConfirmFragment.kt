/*
 * Confirmation step where the user checks or edits the passport number, birth date and expiry date
 * read by OCR. On creation it shows the toolbar, rewrites the shared OCR output's dates into the
 * form format and loads all three values into the view model. Clicks on either date field open a
 * date picker that writes the chosen date to both the field and the view model. On continue it
 * reads the field values back, converts the dates with DateHelper and replaces the shared OCR
 * output before handing off to the base step.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.EditText

import androidx.lifecycle.Observer

import com.mobile.android.infocert.section.spidonboarding.DateHelper
import com.mobile.android.infocert.section.spidonboarding.ui.OnBoardingStepOcrOutput
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class OnBoardingPassportStepOCRPassportConfirmFragment :
        OnBoardingStepFragment<OnBoardingPassportStepOCRPassportConfirmViewModel>() {

    override var viewModelClass = OnBoardingPassportStepOCRPassportConfirmViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Setup toolbar
        this.onBoardingViewModel.toolbarVisible.postValue(true)
        // The non-null assertion throws if the step has no title.
        val title = this.viewModel.step.title(requireContext())!!
        this.onBoardingViewModel.toolbarTitle.postValue(title)
        this.onBoardingViewModel.backButtonVisible.postValue(true)

        // Manage date format
        this.onBoardingViewModel.onBoardingStepOcrOutput?.let {
            // The dates are converted in place on the shared output object. onContinueClicked
            // converts them back with getCorrectFormat.
            it.birthDate = DateHelper().getFormFormat(it.birthDate)
            it.expiryDate = DateHelper().getFormFormat(it.expiryDate)
        }

        // Set fields
        this.viewModel.setFields(
            this.onBoardingViewModel.onBoardingStepOcrOutput!!.documentNumber,
            this.onBoardingViewModel.onBoardingStepOcrOutput!!.birthDate,
            this.onBoardingViewModel.onBoardingStepOcrOutput!!.expiryDate)

        // Setup date picker
        this.viewModel.birthDateClicked.observe(viewLifecycleOwner, Observer(dateObserver(
            OnBoardingPassportStepOCRPassportConfirmViewModel.FieldsName.birthDate)))
        this.viewModel.expirationClicked.observe(viewLifecycleOwner, Observer(
            dateObserver(OnBoardingPassportStepOCRPassportConfirmViewModel.FieldsName.expireDate)))
    }

    /**
     * Builds a click handler for one field. The id is passed to onChangeEditText so the view model
     * knows which field the picked date belongs to.
     */
    private fun dateObserver(id: String): (EditText) -> Unit = { editText ->
        val dateFormatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val date = try {
            // Empty or unparsable text opens the picker on the current date instead of failing.
            if (editText.text.toString().isEmpty()) {
                Date()
            } else dateFormatter.parse(editText.text.toString()) ?: Date()
        } catch (e: ParseException) {
            Date()
        }
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.time = date
        DatePickerDialog(requireActivity(), DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            // The picker's month and Calendar.MONTH are both zero-based, so the value is passed
            // through unchanged.
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // The same dd/MM/yyyy pattern is used for display, so picking 1990, month 11, day 31
            // writes "31/12/1990".
            editText.setText(dateFormatter.format(calendar.time))
            viewModel.onChangeEditText.invoke(id, dateFormatter.format(calendar.time))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    override fun onContinueClicked() {
        viewModel.getFieldsValue()?.let {
            // If any value is missing or not a String, the method returns and the step does not
            // advance.
            val number = it[OnBoardingPassportStepOCRPassportConfirmViewModel.FieldsName.number] as? String ?: return
            val birthDate = it[OnBoardingPassportStepOCRPassportConfirmViewModel.FieldsName.birthDate] as? String ?: return
            val expiryDate = it[OnBoardingPassportStepOCRPassportConfirmViewModel.FieldsName.expireDate] as? String ?: return
            this.onBoardingViewModel.onBoardingStepOcrOutput =
                    OnBoardingStepOcrOutput(
                        documentNumber = number,
                        birthDate = DateHelper().getCorrectFormat(birthDate),
                        issuingDate = this.onBoardingViewModel.onBoardingStepOcrOutput?.let { output -> DateHelper().getCorrectFormat(output.issuingDate) }.orEmpty(),
                        expiryDate = DateHelper().getCorrectFormat(expiryDate))
            // Reached only when all three values were present.
            super.onContinueClicked()
        }
    }

    companion object {

        fun newInstance() = OnBoardingPassportStepOCRPassportConfirmFragment()
    }

}
