/*
 * Onboarding step where the user picks a security question from a list that the view model loads,
 * and the choice is posted before the flow moves on. On start it sets up the shared onboarding
 * toolbar, then observes progress, errors, question taps and the sent-selection event before
 * asking for the questions. Pressing continue only posts the selection. The step advances later,
 * when selectionSent fires.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepFragment
import com.mobile.android.infocert.util.AlertUtils
import com.mobile.android.infocert.util.AuthenticationManager
import com.mobile.android.infocert.util.showProgress

class OnBoardingPassportStepChooseQuestionFragment : OnBoardingStepFragment<OnBoardingPassportStepChooseQuestionViewModel>() {

    override var viewModelClass = OnBoardingPassportStepChooseQuestionViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        onBoardingViewModel.toolbarVisible.postValue(true)
        // The `!!` throws if the step yields no title for this context.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)
        onBoardingViewModel.backButtonVisible.postValue(true)

        viewModel.let {
            it.progress.observe(viewLifecycleOwner, Observer {
                (requireActivity() as? AppCompatActivity)?.showProgress(it)
            })
            it.error.observe(viewLifecycleOwner, Observer {
                AlertUtils.showErrorDialog(activity, getString(R.string.attention), it, null)
            })
            it.questionClicked.observe(viewLifecycleOwner, Observer { clickedEditText ->
                val alertDialogBuilder = AlertDialog.Builder(requireContext())

                val questions = viewModel.questions.toTypedArray()
                // indexOf gives -1 when the field's text is not one of the questions, and -1 makes
                // the dialog open with nothing checked.
                val positionSelect = questions.indexOf(clickedEditText.text.toString()).coerceAtLeast(-1)

                alertDialogBuilder.setSingleChoiceItems(questions, positionSelect, DialogInterface.OnClickListener { dialog, which ->
                    clickedEditText.setText(questions[which])
                    // Only the tapped question's text is stored in the view model, under the key
                    // "question".
                    viewModel.onChangeEditText("question", questions[which])
                    dialog.dismiss()
                })

                alertDialogBuilder.setNegativeButton("Cancel", null)
                val dialog = alertDialogBuilder.create()
                dialog.show()
            })
            // Calls super.onContinueClicked because this class's own override would just post the
            // selection again instead of advancing.
            it.selectionSent.observe(viewLifecycleOwner, Observer {
                // METRICA //
                val session = AuthenticationManager.getInstance().session
                val spidAvailServices = session.userAvailableServices.filter {
                    it.type == "SPID"
                }
                // A metric is sent only if a SPID service exists and identiyId is non-null, and it
                // uses the first match's serviceId.
                if (spidAvailServices.size > 0)
                {
                    AccountProviderKotlin.getInstance(requireContext()).identiyId?.apply {
                        App.metricsHelper.sendMetrics(this, spidAvailServices[0].serviceId)
                    }
                }
                // METRICA //
                super.onContinueClicked()
            })
            it.loadQuestions()
        }
    }

    override fun onContinueClicked() {
        // Advancing waits for the selectionSent observer above.
        viewModel.postSelection()
    }

    companion object {
        fun newInstance() =
            OnBoardingPassportStepChooseQuestionFragment()
    }
}
