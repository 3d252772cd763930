/*
 * Runs the SPID onboarding as a series of fragments in one container, driven by
 * OnBoardingViewModel. onCreate passes the intent extras to the view model and binds the toolbar
 * title and button visibility to it. It also routes the view model's events (start accepted, flow
 * chosen, next step, close) to showStep or finishFlow. showStep stores each step on the account,
 * records its tag in the view model and swaps in its fragment. SDK results are read from the
 * result extras and handed to the fragment found under that tag.
 */
package com.mobile.android.infocert.section.spidonboarding.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.authenticator.getOnboardingSpidStep
import com.mobile.android.infocert.authenticator.setOnboardingSpidStep
import com.mobile.android.infocert.section.spidonboarding.GenericOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.OnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragment
import com.mobile.android.infocert.util.transactionTo
import it.ixritia.doccapturesdk.models.output.DocCaptureOutputObject
import it.ixritia.edocidsdk.models.output.EDocIDOutputObject
import it.soltaria.orchestrator.sdkModels.output.OrchestratorCaptureOutputObject
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocOutputObject

/**
 * Hosts the SPID onboarding: shows the step the account is at (the review screen while the
 * evidence waits for review), then each step its screen finishes into, and stores it on the
 * account. The SDK screens (request code 777) answer here; their output goes to the shown step.
 */
class OnBoardingActivity : AppCompatActivity() {

    companion object {
        const val SDK_REQUEST_CODE = 777
    }

    /**
     * Activity-scoped; the onboarding fragments reach the same instance through
     * activityViewModels.
     */
    private val onBoardingViewModel: OnBoardingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_onboarding)

        // The process instance id extra is required: !! throws NullPointerException when the
        // intent lacks it.
        onBoardingViewModel.setProcessInstanceId(intent.getStringExtra("keyProcessInstanceId")!!)
        intent.getStringExtra("keyEvidenceSentDate")?.let { onBoardingViewModel.setEvidenceSentDate(it) }
        // A missing flag reads as false, so the step stored on the account is shown.
        onBoardingViewModel.isInWaiting = intent.getBooleanExtra("keyIsInWaiting", false)

        val toolbar = findViewById<View>(R.id.toolbar)
        val title = findViewById<TextView>(R.id.toolbarTitle)
        val back = findViewById<View>(R.id.toolbarBack)
        val close = findViewById<View>(R.id.toolbarClose)
        back.setOnClickListener(BackPressedClickListener(this))
        close.setOnClickListener(FinishFlowClickListener(this))
        onBoardingViewModel.toolbarTitle.observe(this) { title.text = it }
        onBoardingViewModel.toolbarVisible.observe(this) { toolbar.visibility = if (it) View.VISIBLE else View.GONE }
        // Hidden back and close buttons use INVISIBLE rather than GONE, so they keep their space
        // in the toolbar layout.
        onBoardingViewModel.backButtonVisible.observe(this) { back.visibility = if (it) View.VISIBLE else View.INVISIBLE }
        onBoardingViewModel.closeButtonVisible.observe(this) { close.visibility = if (it) View.VISIBLE else View.INVISIBLE }

        // A refused start finishes the activity; an accepted one goes to the step after START.
        onBoardingViewModel.startAcceptedObservable.observe(this) { accepted ->
            if (accepted) showStep(GenericOnBoardingStep.START.next) else finishFlow()
        }
        onBoardingViewModel.flowSelected.observe(this) { showStep(it.firstStep) }
        onBoardingViewModel.nextStepObseravle.observe(this) { showStep(it) }
        onBoardingViewModel.closeObservable.observe(this) { finishFlow() }

        // Only on first creation: after recreation the fragment manager restores the shown
        // fragment itself.
        if (savedInstanceState == null) {
            showStep(if (onBoardingViewModel.isInWaiting) GenericOnBoardingStep.IN_REVIEW
                     else AccountProviderKotlin.getInstance(this).getOnboardingSpidStep())
        }
    }

    /**
     * The step after the last one (null) ends the onboarding.
     */
    private fun showStep(step: OnBoardingStep?) {
        if (step == null) {
            finishFlow()
            return
        }
        // Stored before the fragment is shown, so reopening the onboarding resumes at this step,
        // as read in onCreate; the review step is stored the same way.
        AccountProviderKotlin.getInstance(this).setOnboardingSpidStep(step)
        // onActivityResult finds the current fragment by this tag, which is the same name passed
        // to transactionTo.
        onBoardingViewModel.currentFragmentTag = step.name
        transactionTo(step.fragment(), step.name)
    }

    fun finishFlow() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are ignored here.
        if (requestCode != SDK_REQUEST_CODE) return
        // Nothing is delivered when no fragment has that tag or the fragment is not an onboarding
        // screen.
        val fragment = supportFragmentManager.findFragmentByTag(onBoardingViewModel.currentFragmentTag) as? OnBoardingFragment<*> ?: return
        // Every extra value is checked. Each DocCaptureOutputObject or EDocIDOutputObject is
        // wrapped in its orchestrator type and passed on, and other values are ignored. Null data
        // or missing extras pass nothing.
        data?.extras?.let { extras -> extras.keySet().map { extras.get(it) } }?.forEach {
            when (it) {
                is DocCaptureOutputObject -> fragment.handleDocCaptureOutputObject(OrchestratorCaptureOutputObject(it))
                is EDocIDOutputObject -> fragment.handleEDocIDOutputObject(OrchestratorEDocOutputObject(it))
            }
        }
    }
}
