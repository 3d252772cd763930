/*
 * Lists the onboarding screens outside the identity-document chain, and each entry builds its own
 * fragment through fragment(). START is the only entry with a next step, which is CHOOSE;
 * IN_REVIEW, COMPLETED and CHOOSE have a null next, and COMPLETED is where
 * FlowOnBoardingStep.FLOW_DOCUMENTATION leads.
 */
package com.mobile.android.infocert.section.spidonboarding

import androidx.fragment.app.Fragment
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.intros.OnBoardingChooseFragment
import com.mobile.android.infocert.section.spidonboarding.ui.intros.OnBoardingCompletedFragment
import com.mobile.android.infocert.section.spidonboarding.ui.intros.OnBoardingInReviewFragment
import com.mobile.android.infocert.section.spidonboarding.ui.intros.OnBoardingStartFragment

/**
 * value and minutesRemaining default to 0, and no entry here sets them.
 */
enum class GenericOnBoardingStep(
    override val titleResource: Int?,
    override val value: Int = 0,
    override val minutesRemaining: Int = 0,
    override val next: OnBoardingStep? = null
) : OnBoardingStep {

    IN_REVIEW(titleResource = R.string.onboarding_spid_navigation_bar_enrollment_title){
        override fun fragment(): Fragment {
            return OnBoardingInReviewFragment.newInstance()
        }
    },
    COMPLETED(titleResource = R.string.onboarding_spid_navigation_bar_completed_title){
        override fun fragment(): Fragment {
            return OnBoardingCompletedFragment.newInstance()
        }
    },
    CHOOSE(titleResource = R.string.onboarding_spid_navigation_bar_enrollment_title) {
        override fun fragment(): Fragment {
            return OnBoardingChooseFragment.newInstance()
        }
    },
    /**
     * START is the only entry without a title, which is why titleResource is nullable here but not
     * in the other step enums.
     */
    START(titleResource = null, next = CHOOSE) {
        override fun fragment(): Fragment {
            return OnBoardingStartFragment.newInstance()
        }
    };

    override abstract fun fragment(): Fragment
}
