/*
 * Lets the user confirm or correct the document number, birth date and expiry date held in the
 * shared OCR output before onboarding continues. On activity creation it converts that output's
 * two dates with DateHelper().getFormFormat and seeds the view model's fields with them. It also
 * observes the two date-click events, opening a picker that writes dd/MM/yyyy text back to both
 * the EditText and the view model. On continue it reads the view model's field map, converts the
 * dates back with getCorrectFormat, and replaces the shared output before delegating to the base
 * class.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.DatePicker
import android.widget.EditText
import com.mobile.android.infocert.section.spidonboarding.DateHelper
import com.mobile.android.infocert.section.spidonboarding.ui.OnBoardingStepOcrOutput
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class OnBoardingIDStepOCRIDConfirmFragment : OnBoardingStepFragment<OnBoardingIDStepOCRIDConfirmViewModel>() {

    override var viewModelClass: Class<OnBoardingIDStepOCRIDConfirmViewModel> = OnBoardingIDStepOCRIDConfirmViewModel::class.java

    companion object {
        fun newInstance() = OnBoardingIDStepOCRIDConfirmFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onBoardingViewModel.toolbarVisible.postValue(true)
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)

        // Mutates the shared output's dates in place, so the values passed to setFields below are
        // the converted ones.
        onBoardingViewModel.onBoardingStepOcrOutput?.let {
            with(it) {
                birthDate = DateHelper().getFormFormat(birthDate)
                expiryDate = DateHelper().getFormFormat(expiryDate)

            }
        }

        // Precondition: onBoardingStepOcrOutput must be non-null here, because the !! calls throw
        // otherwise, even though the let above tolerates null.
        viewModel.setFields(
            onBoardingViewModel.onBoardingStepOcrOutput!!.documentNumber,
            onBoardingViewModel.onBoardingStepOcrOutput!!.birthDate,
            onBoardingViewModel.onBoardingStepOcrOutput!!.expiryDate
        )
        // dateObserver returns a lambda that receives the EditText emitted by the event, and the
        // field id tells the view model which value changed.
        viewModel.birthDateClicked.observe(
            viewLifecycleOwner,
            dateObserver(OnBoardingIDStepOCRIDConfirmViewModel.FieldsName.birthDate)
        )
        viewModel.expirationClicked.observe(
            viewLifecycleOwner,
            dateObserver(OnBoardingIDStepOCRIDConfirmViewModel.FieldsName.expireDate)
        )

    }

    // Opens a date picker starting at the field's current date (or today) and writes the picked date back
    private fun dateObserver(id: String) = { editText: EditText ->
        val dateFormatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val date = try {
            // Empty or unparseable text falls back to today. SimpleDateFormat is lenient by
            // default, so "32/01/2020" opens the picker at 01/02/2020.
            if (editText.text.toString().isEmpty()) Date() else dateFormatter.parse(editText.text.toString()) ?: Date()
        } catch (e: ParseException) {
            Date()
        }
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.time = date

        val datePickerDialog = DatePickerDialog(
            requireActivity(),
            object : DatePickerDialog.OnDateSetListener {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored as-is; picking 5
                // March arrives as 2 and formats as "05/03/yyyy".
                override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    calendar[Calendar.YEAR] = year
                    calendar[Calendar.MONTH] = monthOfYear
                    calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                    editText.setText(dateFormatter.format(calendar.time))
                    viewModel.onChangeEditText(
                        id,
                        dateFormatter.format(calendar.time)
                    )
                }
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        datePickerDialog.show()
    }

    override fun onContinueClicked() {
        // Any missing or non-String field ends the method silently, so the step does not advance.
        val fieldsValue = viewModel.fieldsValue ?: return
        val documentNumber = (fieldsValue[OnBoardingIDStepOCRIDConfirmViewModel.FieldsName.number] as? String) ?: return
        val birthdateString = (fieldsValue[OnBoardingIDStepOCRIDConfirmViewModel.FieldsName.birthDate] as? String) ?: return
        val expiryDateString = (fieldsValue[OnBoardingIDStepOCRIDConfirmViewModel.FieldsName.expireDate] as? String) ?: return

        onBoardingViewModel.onBoardingStepOcrOutput = OnBoardingStepOcrOutput(
            documentNumber = documentNumber,
            birthDate = DateHelper().getCorrectFormat(birthdateString),
            expiryDate = DateHelper().getCorrectFormat(expiryDateString),
            issuingDate = onBoardingViewModel.onBoardingStepOcrOutput?.let { DateHelper().getCorrectFormat(it.issuingDate) } ?: ""
        )

        // Runs only after the shared output has been replaced, so the base class sees the
        // confirmed values.
        super.onContinueClicked()
    }
}
