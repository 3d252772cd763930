/*
 * Builds the fixed screen for the ID documentation summary step of the onboarding flow, as an
 * ordered list of cell view models. A step header, an image, a title and a subtitle are separated
 * by EmptyVM spacers and followed by the inherited continue button. The list is assigned once,
 * when the view model is created.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface

import androidx.core.content.ContextCompat

import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.IDOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class OnBoardingIDStepDocumentationSummaryViewModel(application: Application) : OnBoardingStepViewModel(application) {
    /**
     * The header reads this step's value and minutesRemaining, and shows it against
     * OnBoardingFlow.ID.totalCount.
     */
    override val step: IDOnBoardingStep = IDOnBoardingStep.ID_DOCUMENTATION_SUMMARY

    /**
     * Runs while the view model is constructed, so items is filled before any observer reads it.
     */
    init {
        // List order is display order, so defaultContinueButtonVM stays last, below all content.
        items.value = arrayListOf<RecyclerViewViewModel>(
            StepHeader(step.value, OnBoardingFlow.ID.totalCount, step.minutesRemaining),
            EmptyVM(16),
            ImageVM(
                ContextCompat.getDrawable(
                    application,
                    R.drawable.ic_assets_onboarding_23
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
