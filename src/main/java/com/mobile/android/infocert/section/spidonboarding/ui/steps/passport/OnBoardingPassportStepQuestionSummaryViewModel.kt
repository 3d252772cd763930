/*
 * Describes the passport question summary step as an ordered list of cells: a step header with the
 * passport flow's total count and minutes remaining, a spaced image, a medium-weight title, a
 * subtitle and the base class's default continue button. The layout matches the passport OCR step,
 * with two differences: the drawable is passed without a non-null assertion, and the strings are
 * read through App.context rather than application. All cells are set once, in init, when the view
 * model is built.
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

class OnBoardingPassportStepQuestionSummaryViewModel(application: Application) :
    OnBoardingStepViewModel(application) {

    override val step = PassportOnBoardingStep.PASSPORT_QUESTION_SUMMARY

    init {
        // Order matters because cells render top to bottom; the last cell is
        // defaultContinueButtonVM from OnBoardingStepViewModel rather than a custom ButtonVM.
        items.value = arrayListOf(
            StepHeader(
                step.value,
                OnBoardingFlow.PASSPORT.totalCount,
                step.minutesRemaining
            ),
            EmptyVM(16),
            ImageVM(
                ContextCompat.getDrawable(application, R.drawable.ic_assets_onboarding_22)
            ),
            EmptyVM(8),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_four_content_security_lbl_title),
                ContextCompat.getColor(application, R.color.grey_20),
                4,
                20f,
                Typeface.create("sans-serif-medium", Typeface.NORMAL)
            ),
            EmptyVM(16),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_four_content_security_lbl_subtitle),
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
