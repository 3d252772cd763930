/*
 * Builds the content of the passport summary step: a header, an illustration, a title, seven
 * numbered text lines and a start button. The lines are joined here into one string and indented
 * through createIndentedText, so they render as a single text cell. The button's click fires
 * continueClickEvent, from which the step fragment moves on.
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
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ButtonVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM

class OnBoardingPassportStepSummaryViewModel(application: Application) : OnBoardingStepViewModel(application) {

    override val step: PassportOnBoardingStep = PassportOnBoardingStep.PASSPORT_SUMMARY

    init {
        // Entries are separated by \n, so each numbered line is its own paragraph, for example "1.
        // " plus line one, then "\n2. " plus line two, up to 7; with margins of 10 and 10,
        // createIndentedText shifts every entry and its wrapped lines right by 10 pixels.
        val text = ("1. " + App.context.getString(R.string.onboarding_spid_step_content_line_one)
                + "\n2. " + App.context.getString(R.string.onboarding_spid_step_content_line_two)
                + "\n3. " + App.context.getString(R.string.onboarding_spid_step_content_line_three)
                + "\n4. " + App.context.getString(R.string.onboarding_spid_step_content_line_four)
                + "\n5. " + App.context.getString(R.string.onboarding_spid_step_content_line_five)
                + "\n6. " + App.context.getString(R.string.onboarding_spid_step_content_line_six)
                + "\n7. " + App.context.getString(R.string.onboarding_spid_step_content_line_seven))
        // Unlike the selfie step, this list ends with its own ButtonVM labelled with the
        // upper-cased start text instead of defaultContinueButtonVM.
        items.value = arrayListOf(
                StepHeader(step.value, OnBoardingFlow.PASSPORT.totalCount, step.minutesRemaining),
                EmptyVM(16),
                ImageVM(ContextCompat.getDrawable(application, R.drawable.ic_assets_onboarding_6)!!),
                EmptyVM(8),
                TextVM(text = App.context.getString(R.string.onboarding_spid_step_content_lbl_title),
                        textColor = ContextCompat.getColor(application, R.color.grey_20),
                        textAlignment = 4,
                        spTextSize = 20f,
                        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                ),
                EmptyVM(16),
                TextVM(textColor = Color.parseColor("#bd000000"),
                        spTextSize = 14f,
                        spLetterSpacing = 0.02f,
                        spLineSpacingExtra = 6,
                        spannableString = createIndentedText(text, 10, 10)
                ),
                EmptyVM(16),
                ButtonVM(
                        text = application.getString(R.string.onboarding_spid_start_btn_text).uppercase(),
                        enabled = true,
                        onClick = {
                            continueClickEvent.call()
                        }
                )
        )
    }

}
