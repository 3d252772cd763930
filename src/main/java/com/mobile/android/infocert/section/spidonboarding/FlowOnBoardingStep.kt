/*
 * Declares the shared documentation step that ends the ID chain. It takes value 7 with two minutes
 * remaining, shows OnBoardingStepDocumentationFragment and passes control to
 * GenericOnBoardingStep.COMPLETED.
 */
package com.mobile.android.infocert.section.spidonboarding

import androidx.fragment.app.Fragment
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.steps.OnBoardingStepDocumentationFragment

enum class FlowOnBoardingStep(
    override val value: Int,
    override val minutesRemaining: Int,
    override val titleResource: Int,
    override val next: OnBoardingStep? = null
) : OnBoardingStep {

    FLOW_DOCUMENTATION(
        value = 7,
        minutesRemaining = 2,
        titleResource = R.string.onboarding_spid_navigation_bar_doc_agreement_title,
        GenericOnBoardingStep.COMPLETED
    ) {
        override fun fragment(): Fragment {
            return OnBoardingStepDocumentationFragment.newInstance()
        }
    };

    override abstract fun fragment(): Fragment

}
