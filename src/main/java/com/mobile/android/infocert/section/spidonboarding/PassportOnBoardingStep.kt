/*
 * Defines the passport onboarding as a chain of enum entries. Each entry carries a progress value,
 * a remaining-minutes estimate, a title string and the fragment it builds. Following next from
 * PASSPORT_SUMMARY leads through passport OCR, NFC reading, a second document, the security
 * question, selfie and video to the documentation summary. That last step hands off to
 * FlowOnBoardingStep.FLOW_DOCUMENTATION. Screens in one stage share value, minutes and title, so
 * progress advances per stage rather than per screen.
 */
package com.mobile.android.infocert.section.spidonboarding

import androidx.fragment.app.Fragment

import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.steps.passport.OnBoardingPassportStepChooseQuestionFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.passport.OnBoardingPassportStepChooseSecondDocumentFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.passport.OnBoardingPassportStepDocumentationSummaryFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.passport.OnBoardingPassportStepNFCConfirmFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.passport.OnBoardingPassportStepOCRHealthInsuranceCardConfirmFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.passport.OnBoardingPassportStepOCRHealthInsuranceCardFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.passport.OnBoardingPassportStepOCRPassportConfirmFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.passport.OnBoardingPassportStepOCRPassportFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.passport.OnBoardingPassportStepQuestionSummaryFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.passport.OnBoardingPassportStepReadNFCFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.passport.OnBoardingPassportStepSelfieFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.passport.OnBoardingPassportStepSummaryFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.passport.OnBoardingPassportStepVideoFragment

// Steps are declared last-to-first so each one can reference the step that follows it.
enum class PassportOnBoardingStep(override val value: Int, override val minutesRemaining: Int, override val titleResource: Int, override val next: OnBoardingStep? = null) : OnBoardingStep {
    /**
     * Only entry whose next points outside this enum, so advancing past it continues in the
     * FlowOnBoardingStep steps. At value 7 with 2 minutes, it has the lowest estimate in the
     * chain.
     */
    PASSPORT_DOCUMENTATION_SUMMARY(7,2, R.string.onboarding_spid_navigation_bar_doc_agreement_title, FlowOnBoardingStep.FLOW_DOCUMENTATION) {
        override fun fragment(): Fragment {
            return OnBoardingPassportStepDocumentationSummaryFragment.newInstance()
        }
    },
    /**
     * Value 6 and 3 minutes; each of the last three stages is a single screen and drops the
     * estimate by one minute.
     */
    PASSPORT_VIDEO(6,3, R.string.onboarding_spid_navigation_bar_doc_rec_title, PASSPORT_DOCUMENTATION_SUMMARY) {
        override fun fragment(): Fragment {
            return OnBoardingPassportStepVideoFragment.newInstance()
        }
    },
    PASSPORT_SELFIE(5, 4,R.string.onboarding_spid_navigation_bar_doc_selfie_title, PASSPORT_VIDEO) {
        override fun fragment(): Fragment {
            return OnBoardingPassportStepSelfieFragment.newInstance()
        }
    },
    /**
     * Reached from QUESTION_SUMMARY, and shares its value 4, 5 minutes and title, so going from
     * the summary to choosing a question leaves the progress indicator unchanged.
     */
    PASSPORT_CHOOSE_QUESTION(4, 5, R.string.onboarding_spid_navigation_bar_doc_security_title,
        PASSPORT_SELFIE) {
        override fun fragment(): Fragment {
            return OnBoardingPassportStepChooseQuestionFragment.newInstance()
        }
    },
    PASSPORT_QUESTION_SUMMARY(4, 5, R.string.onboarding_spid_navigation_bar_doc_security_title,
        PASSPORT_CHOOSE_QUESTION) {
        override fun fragment(): Fragment {
            return OnBoardingPassportStepQuestionSummaryFragment.newInstance()
        }
    },
    /**
     * Third and last screen of stage 3. Leaving it moves progress from 3 to 4 and the estimate
     * from 7 to 5 minutes.
     */
    PASSPORT_OCR_HEALTH_INSURANCE_CARD_CONFIRM(3, 7, R.string.onboarding_spid_navigation_bar_doc_acquisition_title,
        PASSPORT_QUESTION_SUMMARY) {
        override fun fragment(): Fragment {
            return OnBoardingPassportStepOCRHealthInsuranceCardConfirmFragment.newInstance()
        }
    },
    PASSPORT_OCR_HEALTH_INSURANCE_CARD(3, 7, R.string.onboarding_spid_navigation_bar_doc_acquisition_title,
        PASSPORT_OCR_HEALTH_INSURANCE_CARD_CONFIRM) {
        override fun fragment(): Fragment {
            return OnBoardingPassportStepOCRHealthInsuranceCardFragment.newInstance()
        }
    },
    /**
     * Opens stage 3, followed by the health insurance card scan and then its confirmation, all at
     * value 3 with 7 minutes.
     */
    PASSPORT_CHOOSE_SECOND_DOCUMENT(3, 7, R.string.onboarding_spid_navigation_bar_doc_acquisition_title,
        PASSPORT_OCR_HEALTH_INSURANCE_CARD) {
        override fun fragment(): Fragment {
            return OnBoardingPassportStepChooseSecondDocumentFragment.newInstance()
        }
    },
    /**
     * Ends the NFC stage. Its next starts stage 3, so the estimate falls from 8 to 7 minutes.
     */
    PASSPORT_NFC_CONFIRM(2, 8, R.string.onboarding_spid_navigation_bar_doc_nfc_title,
        PASSPORT_CHOOSE_SECOND_DOCUMENT) {
        override fun fragment(): Fragment {
            return OnBoardingPassportStepNFCConfirmFragment.newInstance()
        }
    },
    /**
     * NFC reading comes before its confirmation, and both keep value 2 and 8 minutes.
     */
    PASSPORT_READ_NFC(2, 8, R.string.onboarding_spid_navigation_bar_doc_nfc_title,
        PASSPORT_NFC_CONFIRM) {
        override fun fragment(): Fragment {
            return OnBoardingPassportStepReadNFCFragment.newInstance()
        }
    },
    /**
     * Confirmation of the passport scan. Moving on to NFC reading changes value from 1 to 2 and
     * minutes from 10 to 8.
     */
    PASSPORT_OCR_PASSPORT_CONFIRM(1, 10, R.string.onboarding_spid_navigation_bar_doc_photo_passport_title,
        PASSPORT_READ_NFC) {
        override fun fragment(): Fragment {
            return OnBoardingPassportStepOCRPassportConfirmFragment.newInstance()
        }
    },
    PASSPORT_OCR_PASSPORT(1, 10, R.string.onboarding_spid_navigation_bar_doc_photo_passport_title,
        PASSPORT_OCR_PASSPORT_CONFIRM) {
        override fun fragment(): Fragment {
            return OnBoardingPassportStepOCRPassportFragment.newInstance()
        }
    },
    /**
     * Entry point, used as firstStep of OnBoardingFlow.PASSPORT. Across the 13 screens that follow
     * next, minutes run 10, 10, 10, 8, 8, 7, 7, 7, 5, 5, 4, 3, 2 and never increase.
     */
    PASSPORT_SUMMARY(0, 10, R.string.onboarding_spid_navigation_bar_doc_passport_title,
        PASSPORT_OCR_PASSPORT) {
        override fun fragment(): Fragment {
            return OnBoardingPassportStepSummaryFragment.newInstance()
        }
    }
}
