/*
 * Lets the user pick a dial code and type a new number, then asks BindViewModel to change the
 * phone. The dial list is parsed from the countriesDialPhone.json asset with Gson and shown in a
 * spinner, and the same list, indexed by the spinner position, supplies the prefix on submit. The
 * forward button follows isValidPhoneNumber after each edit. Three observers react to progress,
 * errors and changePhoneOk.
 */
package com.mobile.android.infocert.section.bind.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.core.widget.doAfterTextChanged
import com.google.gson.Gson
import com.mobile.android.infocert.R
import com.mobile.android.infocert.util.CommonUtil
import com.mobile.android.infocert.util.KeyboardUtils
import com.mobile.android.infocert.util.StringValidator
import it.ixritia.mobile.sdk.StsCore
import java.lang.ref.WeakReference

/**
 * New phone number (dial code from countriesDialPhone.json + number); once the number is updated
 * and a new SMS is sent, it goes back to the SMS step.
 */
class ChangePhoneFragment : BindInputFragment() {

    override val inputId = R.id.phoneInput
    /**
     * Weak reference, so the delayed runnable does not keep this fragment reachable after it is
     * gone.
     */
    override val resumeRunnable: Runnable = ChangePhoneResumeRunnable(WeakReference(this))

    companion object {
        fun createInstance() = ChangePhoneFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_change_phone, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // changePhone sends the STS device id.
        viewModel.setStsCore(StsCore.getInstance(requireActivity(), BindActivity::class.java, savedInstanceState))
        // Parsed again on each view creation; the spinner rows are built from this list in the
        // same order, so a spinner position is an index into it.
        val dials: List<DialPhone> = Gson().fromJson(CommonUtil.readJSONFromAsset(requireContext(), "countriesDialPhone.json"), DialPhoneListTypeToken().type)
        val dialSpinner = view.findViewById<Spinner>(R.id.dialSpinner)
        // Each row reads as name then dial in brackets: a name Italy with dial +39 shows as "Italy
        // (+39)".
        dialSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, dials.map { "${it.name} (${it.dial})" })
        val phone = view.findViewById<EditText>(R.id.phoneInput)
        val goForward = view.findViewById<Button>(R.id.goForward)
        // Checked only after a text change, so until the first edit the button keeps the state the
        // layout gives it.
        phone.doAfterTextChanged { goForward.isEnabled = StringValidator.isValidPhoneNumber(it.toString()) }
        goForward.setOnClickListener {
            KeyboardUtils.hideKeyboard(requireActivity())
            // The prefix and the typed text are joined with no separator: dial "+39" and
            // "3331234567" give "+393331234567".
            viewModel.changePhone(dials[dialSpinner.selectedItemPosition].dial + phone.text)
        }

        // Each observer gets this fragment and the saved state along with the value.
        viewModel.inProgress.observe(viewLifecycleOwner, ChangePhoneProgressObserver(this, savedInstanceState))
        viewModel.error.observe(viewLifecycleOwner, ChangePhoneErrorObserver(this, savedInstanceState))
        viewModel.changePhoneOk.observe(viewLifecycleOwner, ChangePhoneBackObserver(this, savedInstanceState))
    }
}
