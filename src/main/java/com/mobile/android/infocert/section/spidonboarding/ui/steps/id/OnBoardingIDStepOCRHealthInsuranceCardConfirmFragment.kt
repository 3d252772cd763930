/*
 * Shows a confirmation step for the document number and expiry date that the OCR step read, and
 * lets the user correct them. Setup in onActivityCreated configures the shared toolbar, seeds the
 * view model with the OCR values, and wires four observers. Continue first asks the view model to
 * send the data. Only when the view model's dataSent stream fires does the base class move the
 * flow forward. Progress and error streams drive the activity's progress indicator and an error
 * dialog.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.app.DatePickerDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.passport.OnBoardingPassportStepOCRPassportConfirmViewModel
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.showProgress
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class OnBoardingIDStepOCRHealthInsuranceCardConfirmFragment : OnBoardingStepFragment<OnBoardingIDStepOCRHealthInsuranceCardConfirmViewModel>() {

    companion object {
        fun newInstance() = OnBoardingIDStepOCRHealthInsuranceCardConfirmFragment()
    }

    override var viewModelClass: Class<OnBoardingIDStepOCRHealthInsuranceCardConfirmViewModel> = OnBoardingIDStepOCRHealthInsuranceCardConfirmViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onBoardingViewModel.toolbarVisible.postValue(true)
        // The step title must resolve to a non-null string, or the !! throws here.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)
        // An earlier step must have filled onBoardingStepOcrOutput, because the !! throws if it is
        // still null.
        viewModel.setFields(
            onBoardingViewModel.onBoardingStepOcrOutput!!.documentNumber,
            onBoardingViewModel.onBoardingStepOcrOutput!!.expiryDate
        )

        // The dialog opens on the date already in the field, so a correction starts from the OCR
        // value instead of today.
        viewModel.dateClicked.observe(viewLifecycleOwner) { editText ->
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            // An empty field, an unparseable value or a null parse result all fall back to the
            // current date, so the dialog always has a valid start.
            val date = try {
                if (editText.text.toString().isEmpty()) Date() else sdf.parse(editText.text.toString()) ?: Date()
            } catch (e: ParseException) {
                Date()
            }
            val calendar = Calendar.getInstance(Locale.getDefault())
            calendar.time = date
            val dtDialog = DatePickerDialog(
                requireActivity(),
                { _, year, monthOfYear, dayOfMonth ->
                    calendar[Calendar.YEAR] = year
                    // Calendar.MONTH and the picker's monthOfYear are both zero-based, so the
                    // value is copied without adjustment.
                    calendar[Calendar.MONTH] = monthOfYear
                    calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                    editText.setText(sdf.format(calendar.time))
                    // The view model gets the same formatted string as the field, so the value
                    // sent later matches the one displayed.
                    viewModel.onChangeEditText(
                        OnBoardingIDStepOCRHealthInsuranceCardConfirmViewModel.FieldsName.expireDate,
                        sdf.format(calendar.time)
                    )
                },
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
            dtDialog.show()
        }

        viewModel.dataSent.observe(viewLifecycleOwner) {
            // This calls the base implementation directly, which skips this class's override and
            // so does not send the data again.
            super.onContinueClicked()
        }

        viewModel.progress.observe(viewLifecycleOwner) {
            (requireActivity() as? AppCompatActivity)?.showProgress(it)
        }

        viewModel.error.observe(viewLifecycleOwner) {
            AlertUtils.showErrorDialog(activity, getString(R.string.attention), it, null)
        }
    }

    override fun onContinueClicked() {
        // With no response stored yet, the tap sends the data. The flow then advances through the
        // dataSent observer, not from this method.
        if (viewModel.response == null) {
            val fieldsValue = viewModel.getFieldsValue()
            val number = fieldsValue?.get(OnBoardingPassportStepOCRPassportConfirmViewModel.FieldsName.number) as? String
            val date = fieldsValue?.get(OnBoardingPassportStepOCRPassportConfirmViewModel.FieldsName.expireDate) as? String
            // If either value is missing or is not a String, nothing is sent and the tap has no
            // effect.
            if (number != null && date != null) {
                viewModel.sendIQPData(
                    onBoardingViewModel.currentProcessInstanceId,
                    number,
                    date
                )
            }
        } else {
            // A response is already held, so the data is not sent again and the base class moves
            // on.
            super.onContinueClicked()
        }
    }
}
