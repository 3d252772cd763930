/*
 * Runs one onboarding step where the user picks a question from a list the view model supplies. On
 * activity creation it sets the host's toolbar and back button, then observes the view model's
 * progress, error, question-click and selection-sent events. Only after all observers are
 * registered does it load the questions. Pressing continue sends the selection through the view
 * model. The step advances only once selectionSent fires.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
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

class OnBoardingIDStepChooseQuestionFragment : OnBoardingStepFragment<OnBoardingIDStepChooseQuestionViewModel>() {

    override var viewModelClass:Class<OnBoardingIDStepChooseQuestionViewModel> = OnBoardingIDStepChooseQuestionViewModel::class.java

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        onBoardingViewModel.toolbarVisible.postValue(true)
        // The `!!` throws if the step title resolves to null.
        onBoardingViewModel.toolbarTitle.postValue(viewModel.step.title(requireContext())!!)

        onBoardingViewModel.backButtonVisible.postValue(true)

        // A null progress value would throw at `progress!!`.
        viewModel.progress.observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(progress: Boolean?) {
                (requireActivity() as? AppCompatActivity)?.showProgress(progress!!)
            }
        })

        viewModel.error.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(error: String?) {
                AlertUtils.showErrorDialog(
                    activity,
                    getString(R.string.attention),
                    error,
                    null
                )
            }
        })

        // Shows a single-choice dialog of the available questions and writes the chosen one into the field
        viewModel.questionClicked.observe(viewLifecycleOwner, object : Observer<EditText> {
            override fun onChanged(editText: EditText) {
                val builder = AlertDialog.Builder(requireContext())
                val questions = viewModel.questions.toTypedArray()
                // indexOf returns -1 when the field text is not one of the questions, for example
                // an empty field, so the dialog opens with nothing preselected.
                val checkedItem =
                    questions.indexOf(editText.text.toString()).coerceAtLeast(-1)

                builder.setSingleChoiceItems(
                    questions,
                    checkedItem
                ) { dialog: DialogInterface, which: Int ->
                    editText.setText(questions[which])
                    // Reports the choice under the "question" key so the view model's value
                    // matches the text now shown in the field.
                    viewModel.onChangeEditText.invoke("question", questions[which])
                    dialog.dismiss()
                }

                builder.setNegativeButton("Cancel", null)

                val dialog: AlertDialog = builder.create()

                dialog.show()
            }
        })

        viewModel.selectionSent.observe(viewLifecycleOwner, object : Observer<Void> {
            override fun onChanged(v: Void?) {
                val idps = AuthenticationManager.getInstance().session.userAvailableServices
                // Takes the first available service of type "SPID". If there is none, or no
                // identity id, metrics are skipped, but the step still advances.
                val idp = idps.toList().firstOrNull { it.type == "SPID" }

                idp?.let { idp ->
                    AccountProviderKotlin.getInstance(requireContext()).identiyId?.let { identityId ->
                        App.metricsHelper.sendMetrics(identityId, idp.serviceId)
                    }
                }
                // Calls the base implementation directly, because this class's own
                // onContinueClicked would post the selection again instead of advancing.
                super@OnBoardingIDStepChooseQuestionFragment.onContinueClicked()
            }

        })

        // Runs after the observers are attached so that progress and error emissions from loading
        // reach the UI.
        viewModel.loadQuestions()
    }

    override fun onContinueClicked() {
        // Advancing waits for the selectionSent event rather than happening here.
        viewModel.postSelection()
    }

    companion object {

        /**
         * Creates the fragment with no arguments bundle.
         */
        fun newInstance(
        ): OnBoardingIDStepChooseQuestionFragment {
            val fr =
                OnBoardingIDStepChooseQuestionFragment()
            return fr
        }
    }
}
