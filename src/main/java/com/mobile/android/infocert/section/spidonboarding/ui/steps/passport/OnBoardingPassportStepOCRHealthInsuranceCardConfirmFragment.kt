/*
 * Shows the document number and expiry date read by OCR so the user can confirm them, lets the
 * user pick a new expiry date, and sends both values before moving to the next onboarding step.
 * onActivityCreated sets up the shared onboarding toolbar, seeds the view model with the OCR
 * output and then attaches the observers. The first continue tap only sends the data; the view
 * model's dataSent event then calls the base continue, so the step advances only after the send.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.app.DatePickerDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.showProgress
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class OnBoardingPassportStepOCRHealthInsuranceCardConfirmFragment :
    OnBoardingStepFragment<OnBoardingPassportStepOCRHealthInsuranceCardConfirmViewModel>() {
    override var viewModelClass = OnBoardingPassportStepOCRHealthInsuranceCardConfirmViewModel::class.java

    companion object {
        fun newInstance() = OnBoardingPassportStepOCRHealthInsuranceCardConfirmFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        onBoardingViewModel.toolbarVisible.postValue(true)
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)

        // The OCR output is asserted non-null, so an earlier step must have filled
        // onBoardingStepOcrOutput, or this throws NullPointerException.
        viewModel.setFields(
            onBoardingViewModel.onBoardingStepOcrOutput!!.documentNumber,
            onBoardingViewModel.onBoardingStepOcrOutput!!.expiryDate,
        )

        observeAsStateChanges()
    }

    private fun observeAsStateChanges() {
        viewModel.dateClicked.observe(viewLifecycleOwner) { editText ->

            val myFormat = "dd/MM/yyyy"
            val sdf = SimpleDateFormat(myFormat, Locale.getDefault())
            // An empty field, or text that fails dd/MM/yyyy parsing, falls back to today, so the
            // picker always opens on a valid day.
            val date: Date = if (editText.text.toString().length != 0) {
                try {
                    (sdf.parse(editText.text.toString()) ?: Date())
                } catch (e: ParseException) {
                    Date()
                }
            } else {
                Date()
            }

            val calendar = Calendar.getInstance(Locale.getDefault())
            calendar.time = date

            val datePicker =
                DatePickerDialog(
                    requireActivity(),
                    { _, year, month, day ->
                        calendar[Calendar.YEAR] = year
                        // DatePickerDialog gives a zero-based month, as Calendar.MONTH does, so it
                        // is stored unchanged: picking 5 March 2030 gives month 2 and the text
                        // 05/03/2030.
                        calendar[Calendar.MONTH] = month
                        calendar[Calendar.DAY_OF_MONTH] = day
                        editText.setText(sdf.format(calendar.time))
                        viewModel.onChangeEditText.invoke(
                            OnBoardingPassportStepOCRHealthInsuranceCardConfirmViewModel.FieldsName.expireDate,
                            sdf.format(calendar.time)
                        )
                    },
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH],
                    calendar[Calendar.DAY_OF_MONTH],
                )
            datePicker.show()
        }
        viewModel.dataSent.observe(viewLifecycleOwner) {
            // Calls the base class directly and skips this class's override, so the step advances
            // instead of sending again.
            super.onContinueClicked()
        }

        viewModel.progress.observe(viewLifecycleOwner) {
            (requireActivity() as? AppCompatActivity)?.showProgress(it)
        }

        viewModel.error.observe(viewLifecycleOwner) {
            AlertUtils.showErrorDialog(
                activity,
                getString(R.string.attention),
                it,
                null
            )
        }
    }

    override fun onContinueClicked() {
        // With no response yet, both values are read from the fields map and sent. If either entry
        // is missing or is not a String, nothing is sent and the user stays on this step.
        if (viewModel.response == null) {
            viewModel.getFieldsValue()?.let { fieldsValue ->
                (fieldsValue[OnBoardingPassportStepOCRPassportConfirmViewModel.FieldsName.number] as? String)?.let { number ->
                    (fieldsValue[OnBoardingPassportStepOCRPassportConfirmViewModel.FieldsName.expireDate] as? String)?.let { expireDate ->
                        viewModel.sendIQPData(
                            onBoardingViewModel.currentProcessInstanceId,
                            number, expireDate
                        )
                    }
                }
            }
        } else {
            super.onContinueClicked()
        }
    }


}
