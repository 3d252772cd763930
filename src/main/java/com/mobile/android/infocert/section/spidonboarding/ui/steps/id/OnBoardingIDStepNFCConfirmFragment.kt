/*
 * Shows chip and OCR identity data for the user to confirm, and lets them edit dates, gender and
 * issuer through pickers. onActivityCreated sets up the shared toolbar through onBoardingViewModel
 * and passes the chip and OCR outputs to viewModel.setFields. It then subscribes to view-model
 * events: click events open dialogs whose choices go back through onChangeEditText, and progress
 * and error events drive a spinner and an alert. Continue sends the data while no response exists
 * yet; the data-sent event then moves the flow on.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.id.OnBoardingIDStepNFCConfirmViewModel.FieldsName
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.showProgress
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class OnBoardingIDStepNFCConfirmFragment : OnBoardingStepFragment<OnBoardingIDStepNFCConfirmViewModel>() {
    override var viewModelClass: Class<OnBoardingIDStepNFCConfirmViewModel> = OnBoardingIDStepNFCConfirmViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        onBoardingViewModel.toolbarVisible.postValue(true)
        // The non-null assertion requires the step to have a title; a null title throws here.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)

        // Both outputs are asserted non-null, so earlier steps must have filled the chip and OCR
        // results before this fragment starts.
        viewModel.setFields(
            onBoardingViewModel.onBoardingStepChipDataOutput!!,
            onBoardingViewModel.onBoardingStepOcrOutput!!)

        // Each date field gets its own observer from dateObserver, bound to its FieldsName, so a
        // picked date is reported under that field's name.
        viewModel.getDateOfBirthClicked().observe(viewLifecycleOwner, Observer(dateObserver(OnBoardingIDStepNFCConfirmViewModel.FieldsName.birthDate)))
        viewModel.getExpirationClicked().observe(viewLifecycleOwner, Observer(dateObserver(OnBoardingIDStepNFCConfirmViewModel.FieldsName.expireDate)))
        viewModel.getIssueDateClicked().observe(viewLifecycleOwner, Observer(dateObserver(OnBoardingIDStepNFCConfirmViewModel.FieldsName.issueDate)))

        viewModel.getDataSent().observe(viewLifecycleOwner) {
            // This calls the base implementation directly and skips this class's override, so a
            // completed send moves the flow on without checking the response again.
            super.onContinueClicked()
        }

        viewModel.getProgress().observe(viewLifecycleOwner) {
            (requireActivity() as? AppCompatActivity)?.showProgress(it)
        }

        viewModel.getError().observe(viewLifecycleOwner) { error ->
            AlertUtils.showErrorDialog(
                activity,
                getString(R.string.attention),
                error,
                null
            )
        }

        viewModel.getGenderClicked().observe(viewLifecycleOwner) { editText: EditText ->
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(getString(R.string.personal_data_sex))

            val values: Array<String> = resources.getStringArray(R.array.sesso)
            // indexOf returns -1 when the current text matches no entry, and coerceAtLeast(-1)
            // keeps it at -1. The dialog then opens with no item checked.
            val selectedIndex = values.indexOf(editText.text.toString()).coerceAtLeast(-1)
            builder.setSingleChoiceItems(values, selectedIndex) { dialog, which ->
                editText.setText(values[which])
                // The view model receives the enum constant's name as the field key.
                viewModel.onChangeEditText(FieldsName.gender.name, values[which])
                dialog.dismiss()
            }

            val dialog = builder.create()
            dialog.show()

        }

        viewModel.getIssuerClicked().observe(viewLifecycleOwner) {  editText: EditText ->
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(getString(R.string.onboarding_spid_step_form_info_document_issuer_hint))

            val values: Array<String> = resources.getStringArray(R.array.enti)
            val selectedIndex = values.indexOf(editText.text.toString()).coerceAtLeast(-1)
            builder.setSingleChoiceItems(values, selectedIndex) { dialog, which ->
                editText.setText(values[which])
                viewModel.onChangeEditText(FieldsName.issuer.name, values[which])
                dialog.dismiss()
            }

            val dialog = builder.create()
            dialog.show()

        }

        viewModel.getCountries()
    }

    /**
     * metodo per creare l'observer della data.
     * lancia un DatePickerDialog e il viewmodel viene aggiornato ogni volta che cambiamo data
     */
    private fun dateObserver(id: FieldsName): (editText: EditText) -> Unit = { editText: EditText ->
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val date = if(editText.text.toString().isEmpty()) {
            // An empty field opens the picker on today's date.
            Date()
        } else {
            // The text is read as dd/MM/yyyy, so "05/03/1990" opens the picker on 5 March 1990.
            sdf.parse(editText.text.toString()) ?: Date()
        }
        val cal = Calendar.getInstance(Locale.getDefault())
        cal.time = date

        DatePickerDialog(
            requireActivity(),
            { _, year, month, day ->
                cal[Calendar.YEAR] = year
                // DatePickerDialog months are zero-based like Calendar.MONTH, so the value is
                // stored unchanged. March arrives as 2 and formats back as "03".
                cal[Calendar.MONTH] = month
                cal[Calendar.DAY_OF_MONTH] = day

                // The same formatted string goes to the field and to the view model, so both hold
                // the same text, such as "07/11/2001".
                editText.setText(sdf.format(cal.time))
                viewModel.onChangeEditText(id.name, sdf.format(cal.time))
            },
            cal[Calendar.YEAR],
            cal[Calendar.MONTH],
            cal[Calendar.DAY_OF_MONTH]
        ).show()
    }

    override fun onContinueClicked() {
        // A null response means the data has not been sent yet. In that case continuing sends it
        // with the current process id, and the data-sent observer advances the flow later.
        if(viewModel.getResponse() == null) {
            viewModel.sendIQPData(onBoardingViewModel.currentProcessInstanceId)
        } else {
            super.onContinueClicked()
        }
    }


    companion object {
        fun newInstance(): OnBoardingIDStepNFCConfirmFragment {
            return OnBoardingIDStepNFCConfirmFragment()
        }
    }
}
