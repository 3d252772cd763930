/*
 * Passport confirmation step of the onboarding flow: it shows data read from the chip and from
 * OCR, lets the user correct it, then submits it. On creation it sets up the shared onboarding
 * toolbar and loads both outputs into its view model. It then subscribes to view-model events that
 * open date pickers or single-choice dialogs. Each picked value is written into the clicked
 * EditText and reported through onChangeEditText. Continue sends the data first, and the dataSent
 * event then moves the flow on.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.showProgress
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class OnBoardingPassportStepNFCConfirmFragment : OnBoardingStepFragment<OnBoardingPassportStepNFCConfirmViewModel>() {

    override var viewModelClass: Class<OnBoardingPassportStepNFCConfirmViewModel> = OnBoardingPassportStepNFCConfirmViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        onBoardingViewModel.toolbarVisible.postValue(true)
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)

        // Both outputs must have been stored on the onboarding view model by earlier steps,
        // because the !! throws if either is null.
        viewModel.setFields(
            onBoardingViewModel.onBoardingStepChipDataOutput!!,
            onBoardingViewModel.onBoardingStepOcrOutput!!
        )

        // Each date event carries the EditText that was tapped, and dateObserver binds the field
        // name so the picked date is reported under that field's key.
        viewModel.dateOfBirthClicked.observe(viewLifecycleOwner, Observer(dateObserver(OnBoardingPassportStepNFCConfirmViewModel.FieldsName.birthDate)))
        viewModel.expirationClicked.observe(viewLifecycleOwner, Observer(dateObserver(OnBoardingPassportStepNFCConfirmViewModel.FieldsName.expireDate)))
        viewModel.issueDateClicked.observe(viewLifecycleOwner, Observer(dateObserver(OnBoardingPassportStepNFCConfirmViewModel.FieldsName.issueDate)))

        // Calls the base implementation directly, skipping the override below, so a successful
        // send advances the step instead of sending again.
        viewModel.dataSent.observe(viewLifecycleOwner, Observer { super.onContinueClicked() })

        viewModel.progress.observe(viewLifecycleOwner, Observer {
            (requireActivity() as? AppCompatActivity)?.showProgress(it)
        })

        viewModel.error.observe(viewLifecycleOwner, Observer {
            AlertUtils.showErrorDialog(
                activity,
                getString(R.string.attention),
                it,
                null
            )
        })

        // The event passes the gender EditText, so the dialog can read its current text and write
        // the choice back into it.
        viewModel.genderClicked.observe(viewLifecycleOwner, Observer {
            val builder= AlertDialog.Builder(requireContext())
            builder.setTitle(getString(R.string.personal_data_sex))
            val items = resources.getStringArray(R.array.sesso)
            // indexOf gives -1 when the current text is not one of the items, and -1 makes the
            // dialog open with nothing preselected.
            val checkedItem = items.indexOf(it.text.toString()).coerceAtLeast(-1)

            builder.setSingleChoiceItems(
                items,
                checkedItem,
                DialogInterface.OnClickListener { dialog, which ->
                    it.setText(items[which])
                    // The field key is the enum constant's name string, the same form the date
                    // pickers use.
                    viewModel.onChangeEditText(OnBoardingPassportStepNFCConfirmViewModel.FieldsName.gender.name, items[which])
                    dialog.dismiss()
                })
            val dialog = builder.create()
            dialog.show()
        })

        // Same pattern as gender, using the issuer list and the issuer field key.
        viewModel.issuerClicked.observe(viewLifecycleOwner, Observer {
            val builder= AlertDialog.Builder(requireContext())
            builder.setTitle(getString(R.string.onboarding_spid_step_form_info_document_issuer_hint))
            val items = resources.getStringArray(R.array.enti)
            val checkedItem = items.indexOf(it.text.toString()).coerceAtLeast(-1)

            builder.setSingleChoiceItems(
                items,
                checkedItem,
                DialogInterface.OnClickListener { dialog, which ->
                    it.setText(items[which])
                    viewModel.onChangeEditText(OnBoardingPassportStepNFCConfirmViewModel.FieldsName.issuer.name, items[which])
                    dialog.dismiss()
                })
            val dialog = builder.create()
            dialog.show()
        })

        viewModel.getCountries()
    }

    // Opens a date picker starting from the field's current date and writes the picked date back
    private fun dateObserver(id: OnBoardingPassportStepNFCConfirmViewModel.FieldsName): (EditText) -> Unit = {
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val date = if (it.text.toString().isEmpty()) Date() else sdf.parse(it.text.toString())?: Date()

        val currentCal = Calendar.getInstance(Locale.getDefault())
        currentCal.time = date

        val dialog = DatePickerDialog(
            requireActivity(),
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                currentCal.set(Calendar.YEAR, year)
                // The picker opened on today when the field was empty or unparseable. Months are
                // zero-based in both Calendar and DatePickerDialog, so picking March arrives as 2
                // and is stored as 2 unchanged.
                currentCal.set(Calendar.MONTH, month)
                currentCal.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                // With dd/MM/yyyy, 5 March 1990 becomes "05/03/1990". The same string goes to the
                // field and to the view model so the two stay matched.
                it.setText(sdf.format(currentCal.time))
                viewModel.onChangeEditText(id.name, sdf.format(currentCal.time))
            },
            currentCal.get(Calendar.YEAR),
            currentCal.get(Calendar.MONTH),
            currentCal.get(Calendar.DAY_OF_MONTH)
        )

        dialog.show()
    }

    /**
     * A null response means the data has not been submitted yet. In that case Continue only sends
     * it, and the step advances later when dataSent fires. Once a response exists, Continue
     * advances at once.
     */
    override fun onContinueClicked() {
        if (viewModel.response == null) {
            viewModel.sendIQPData(onBoardingViewModel.currentProcessInstanceId)
        } else {
            super.onContinueClicked()
        }
    }

    companion object {
        fun newInstance() = OnBoardingPassportStepNFCConfirmFragment()
    }
}
