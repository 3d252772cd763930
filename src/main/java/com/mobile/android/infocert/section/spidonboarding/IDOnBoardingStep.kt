/*
 * Defines the identity-document onboarding path as a singly linked chain, in which each entry
 * names the fragment it shows and, through next, the step that follows. Starting at ID_SUMMARY,
 * the chain runs through ID capture and confirmation, NFC reading, a second document, security
 * questions, selfie, video and a documentation summary. It then leaves the enum for
 * FlowOnBoardingStep.FLOW_DOCUMENTATION and GenericOnBoardingStep.COMPLETED. Entries are written
 * from the last step back to the first, so every next names an entry already declared above it.
 * Several consecutive screens share one value and title, and minutesRemaining falls from 10 to 2
 * along the chain.
 */
package com.mobile.android.infocert.section.spidonboarding

import androidx.fragment.app.Fragment
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.steps.id.OnBoardingIDStepChooseQuestionFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.id.OnBoardingIDStepChooseSecondDocumentFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.id.OnBoardingIDStepDocumentationSummaryFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.id.OnBoardingIDStepNFCConfirmFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.id.OnBoardingIDStepOCRHealthInsuranceCardConfirmFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.id.OnBoardingIDStepOCRHealthInsuranceCardFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.id.OnBoardingIDStepOCRIDConfirmFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.id.OnBoardingIDStepOCRIDFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.id.OnBoardingIDStepQuestionSummaryFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.id.OnBoardingIDStepReadNFCFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.id.OnBoardingIDStepSelfieFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.id.OnBoardingIDStepSummaryFragment
import com.mobile.android.infocert.section.spidonboarding.ui.steps.id.OnBoardingIDStepVideoFragment

/**
 * value groups screens into stages 0 to 7 and is not unique, and titleResource is never null in
 * this enum.
 */
enum class IDOnBoardingStep(
    override val value: Int,
    override val minutesRemaining: Int,
    override val titleResource: Int,
    override val next: OnBoardingStep? = null
) : OnBoardingStep {

    /**
     * This is the last entry in this enum, and its next is FLOW_DOCUMENTATION, which has the same
     * value 7, minutes and title, so the stage does not change at that hand-off.
     */
    ID_DOCUMENTATION_SUMMARY(
        value = 7,
        minutesRemaining = 2,
        titleResource = R.string.onboarding_spid_navigation_bar_doc_agreement_title,
        FlowOnBoardingStep.FLOW_DOCUMENTATION
    ) {
        override fun fragment(): Fragment {
            return OnBoardingIDStepDocumentationSummaryFragment.newInstance()
        }
    },

    ID_VIDEO(
        value = 6,
        minutesRemaining = 3,
        titleResource = R.string.onboarding_spid_navigation_bar_doc_rec_title,
        ID_DOCUMENTATION_SUMMARY
    ) {
        override fun fragment(): Fragment {
            return OnBoardingIDStepVideoFragment.newInstance()
        }
    },

    /**
     * From the question stage onward, minutesRemaining drops by one per stage: 5, 4, 3, 2.
     */
    ID_SELFIE(
        value = 5,
        minutesRemaining = 4,
        titleResource = R.string.onboarding_spid_navigation_bar_doc_selfie_title,
        ID_VIDEO
    ) {
        override fun fragment(): Fragment {
            return OnBoardingIDStepSelfieFragment.newInstance()
        }
    },

    ID_CHOOSE_QUESTION(
        value = 4,
        minutesRemaining = 5,
        titleResource = R.string.onboarding_spid_navigation_bar_doc_security_title,
        ID_SELFIE
    ) {
        override fun fragment(): Fragment {
            return OnBoardingIDStepChooseQuestionFragment.newInstance()
        }
    },

    /**
     * The summary comes before ID_CHOOSE_QUESTION because its next points there, and both belong
     * to stage 4.
     */
    ID_QUESTION_SUMMARY(
        value = 4,
        minutesRemaining = 5,
        titleResource = R.string.onboarding_spid_navigation_bar_doc_security_title,
        ID_CHOOSE_QUESTION
    ) {
        override fun fragment(): Fragment {
            return OnBoardingIDStepQuestionSummaryFragment.newInstance()
        }
    },

    ID_HEALTH_INSURANCE_CARD_CONFIRM(
        value = 3,
        minutesRemaining = 7,
        titleResource = R.string.onboarding_spid_navigation_bar_doc_acquisition_title,
        ID_QUESTION_SUMMARY
    ) {
        override fun fragment(): Fragment {
            return OnBoardingIDStepOCRHealthInsuranceCardConfirmFragment.newInstance()
        }
    },

    ID_OCR_HEALTH_INSURANCE_CARD(
        value = 3,
        minutesRemaining = 7,
        titleResource = R.string.onboarding_spid_navigation_bar_doc_acquisition_title,
        ID_HEALTH_INSURANCE_CARD_CONFIRM
    ) {
        override fun fragment(): Fragment {
            return OnBoardingIDStepOCRHealthInsuranceCardFragment.newInstance()
        }
    },

    /**
     * Stage 3 has three screens in this order: choosing the second document, capturing the health
     * insurance card by OCR and confirming it.
     */
    ID_CHOOSE_SECOND_DOCUMENT(
        value = 3,
        minutesRemaining = 7,
        titleResource = R.string.onboarding_spid_navigation_bar_doc_acquisition_title,
        ID_OCR_HEALTH_INSURANCE_CARD
    ) {
        override fun fragment(): Fragment {
            return OnBoardingIDStepChooseSecondDocumentFragment.newInstance()
        }
    },

    ID_NFC_CONFIRM(
        value = 2,
        minutesRemaining = 8,
        titleResource = R.string.onboarding_spid_navigation_bar_doc_nfc_title,
        ID_CHOOSE_SECOND_DOCUMENT
    ) {
        override fun fragment(): Fragment {
            return OnBoardingIDStepNFCConfirmFragment.newInstance()
        }
    },

    /**
     * NFC reading comes before its confirmation screen, and both are stage 2 with 8 minutes left.
     */
    ID_READ_NFC(
        value = 2,
        minutesRemaining = 8,
        titleResource = R.string.onboarding_spid_navigation_bar_doc_nfc_title,
        ID_NFC_CONFIRM
    ) {
        override fun fragment(): Fragment {
            return OnBoardingIDStepReadNFCFragment.newInstance()
        }
    },

    ID_OCR_ID_CONFIRM(
        value = 1,
        minutesRemaining = 10,
        titleResource = R.string.onboarding_spid_navigation_bar_doc_photo_cie_title,
        ID_READ_NFC
    ) {
        override fun fragment(): Fragment {
            return OnBoardingIDStepOCRIDConfirmFragment.newInstance()
        }
    },

    /**
     * This is the capture screen; its confirmation ID_OCR_ID_CONFIRM is declared above it and
     * follows it, and both are stage 1.
     */
    ID_OCR_ID(
        value = 1,
        minutesRemaining = 10,
        titleResource = R.string.onboarding_spid_navigation_bar_doc_photo_cie_title,
        ID_OCR_ID_CONFIRM
    ) {
        override fun fragment(): Fragment {
            return OnBoardingIDStepOCRIDFragment.newInstance()
        }
    },

    /**
     * The chain starts here, and this is the only entry with value 0; it shares 10 minutes with
     * stage 1, so the estimate drops only after the ID photo stage.
     */
    ID_SUMMARY(
        value = 0,
        minutesRemaining = 10,
        titleResource = R.string.onboarding_spid_navigation_bar_doc_cie_title,
        ID_OCR_ID
    ) {
        override fun fragment(): Fragment {
            return OnBoardingIDStepSummaryFragment.newInstance()
        }
    };

    /**
     * Each entry overrides fragment() by calling newInstance() on its own fragment class each time
     * it is asked.
     */
    override abstract fun fragment(): Fragment

}
