/*
 * Builds the list for the passport step where the user picks a second document. The list holds
 * spacers, a section title and two ChooseVM options. Tapping an option posts either
 * PassportSecondDocumentFlow.TS or PassportSecondDocumentFlow.CF to flowSelected. The fragment
 * observes flowSelected to continue the onboarding.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.app.Application
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.PassportOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ChooseVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.util.arch.SingleLiveEvent

/**
 * View model for passport choosing second document.
 *
 */
class OnBoardingPassportStepChooseSecondDocumentViewModel(application: Application) : OnBoardingStepViewModel(application) {
    override val step = PassportOnBoardingStep.PASSPORT_CHOOSE_SECOND_DOCUMENT

    /**
     * Init and set list items.
     */
    init {
        // The list ends with an EmptyVM built without arguments. The earlier spacers pass 16.
        items.value = arrayListOf(
            EmptyVM(16),
            TextVM(
                text = App.context.getString(R.string.onboarding_spid_step_three_doc_selection_section_title),
                textColor = Color.parseColor("#de000000"),
                spTextSize = 16f,
                spLineSpacingExtra = 8,
                spLetterSpacing = 0.01f),
            EmptyVM(16),
            ChooseVM(imageDrawable = ContextCompat.getDrawable(application,R.drawable.ic_assets_flags_italy)!!,
                text = App.context.getString(R.string.onboarding_spid_step_three_doc_selection_it_title),
                subtext = App.context.getString(R.string.onboarding_spid_step_three_doc_selection_it_subtitle)) {
                // The Italy option posts TS. This lambda reads flowSelected only when the option
                // is clicked, after the field declared below has been set.
                flowSelected.postValue(PassportSecondDocumentFlow.TS)
            },
            ChooseVM(imageDrawable = ContextCompat.getDrawable(application,R.drawable.ic_assets_flags_europe)!!,
                text = App.context.getString(R.string.onboarding_spid_step_three_doc_selection_eu_title),
                subtext = App.context.getString(R.string.onboarding_spid_step_three_doc_selection_eu_subtitle)){
                // The Europe option posts CF.
                flowSelected.postValue(PassportSecondDocumentFlow.CF)
            },
            EmptyVM(),
        )
    }

    /**
     * To which flow go next
     */
    val flowSelected = SingleLiveEvent<PassportSecondDocumentFlow>()
}
