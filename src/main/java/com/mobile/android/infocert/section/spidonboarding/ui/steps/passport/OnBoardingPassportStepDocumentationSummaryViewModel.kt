/*
 * Builds the fixed cell list for the passport documentation summary step. The list holds a step
 * header, an image, a title, a subtitle and the shared continue button, separated by EmptyVM
 * cells. The list is assigned once, at construction, and the companion fragment only adjusts the
 * background and toolbar around it.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface

import androidx.core.content.ContextCompat

import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.PassportOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

/**
 * The fragment gets this class through its viewModelClass property.
 */
class OnBoardingPassportStepDocumentationSummaryViewModel(application: Application) :
    OnBoardingStepViewModel(application) {
    /**
     * This step drives the header's number and remaining minutes, and the fragment's toolbar title
     * reads it too.
     */
    override val step = PassportOnBoardingStep.PASSPORT_DOCUMENTATION_SUMMARY

    init {
            // Assigning value sets the list synchronously, so it must happen on the main thread,
            // and the cells appear in list order. The header shows step.value out of
            // OnBoardingFlow.PASSPORT.totalCount. The EmptyVM cells take 16, 8, 16 and 16. The
            // title is grey_20 at 20f in sans-serif-medium, and the subtitle is 14f with 0.02f
            // letter spacing and 6 extra line spacing.
            items.value = arrayListOf<RecyclerViewViewModel>(
                StepHeader(
                    step.value,
                    OnBoardingFlow.PASSPORT.totalCount,
                    step.minutesRemaining
                ),
                EmptyVM(16),
                ImageVM(
                    ContextCompat.getDrawable(
                        application,
                        R.drawable.ic_assets_onboarding_documentation
                    )
                ),
                EmptyVM(8),
                TextVM(
                    App.context.getString(R.string.onboarding_spid_step_seven_content_agreement_lbl_title),
                    ContextCompat.getColor(application, R.color.grey_20),
                    4,
                    20f,
                    Typeface.create("sans-serif-medium", Typeface.NORMAL)
                ),
                EmptyVM(16),
                TextVM(
                    App.context.getString(R.string.onboarding_spid_step_seven_content_agreement_lbl_subtitle),
                    Color.parseColor("#bd000000"),
                    4,
                    14f,
                    spLetterSpacing = 0.02f,
                    spLineSpacingExtra = 6
                ),
                EmptyVM(16),
                defaultContinueButtonVM
            )
    }
}
