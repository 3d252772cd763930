/*
 * Builds the fixed content of the ID summary step: a header, an image, a title, a seven-item
 * numbered list and a start button. The list is set once in init and never changes afterwards. The
 * button only fires continueClickEvent, and the fragment's base class reacts to it.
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
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ButtonVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM

class OnBoardingIDStepSummaryViewModel(application: Application): OnBoardingStepViewModel(application) {
    /**
     * ID_SUMMARY gives the header's step number and remaining minutes.
     */
    override val step = IDOnBoardingStep.ID_SUMMARY

    init {
        // Cells appear in list order. The !! on the drawable throws if it cannot be loaded. The
        // numbered text joins seven strings with "1. " to "7. " prefixes and newlines, so each
        // item is its own paragraph; with both margins at 10, every line starts 10 pixels in,
        // wrapped lines included. The button label is upper-cased.
        items.value = arrayListOf(
            /* Header */
            StepHeader(
                step.value,
                OnBoardingFlow.ID.totalCount,
                step.minutesRemaining
            ),
            /* Spacer */
            EmptyVM(16),
            /* Image */
            ImageVM(
                ContextCompat.getDrawable(application, R.drawable.ic_assets_onboarding_6)!!
            ),
            /* Spacer */
            EmptyVM(8),
            /* Text: title */
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_content_lbl_title),
                ContextCompat.getColor(application, R.color.grey_20),
                4,
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL),
                spTextSize = 20f
            ),
            /* Spacer */
            EmptyVM(16),
            /* Text: numbered list */
            TextVM(
                textColor = Color.parseColor("#bd000000"),
                spTextSize = 14f,
                spLetterSpacing = 0.02f,
                spLineSpacingExtra = 6,
                spannableString = createIndentedText(
                    "1. ${App.context.getString(R.string.onboarding_spid_step_content_line_one)}" +
                    "\n2. ${App.context.getString(R.string.onboarding_spid_step_content_line_two)}" +
                    "\n3. ${App.context.getString(R.string.onboarding_spid_step_content_line_three)}" +
                    "\n4. ${App.context.getString(R.string.onboarding_spid_step_content_line_four)}" +
                    "\n5. ${App.context.getString(R.string.onboarding_spid_step_content_line_five)}" +
                    "\n6. ${App.context.getString(R.string.onboarding_spid_step_content_line_six)}" +
                    "\n7. ${App.context.getString(R.string.onboarding_spid_step_content_line_seven)}",
                    marginFirstLine = 10,
                    marginNextLines = 10
                )
            ),
            /* Spacer */
            EmptyVM(16),

            // Buttons
            ButtonVM(
                application.getString(R.string.onboarding_spid_start_btn_text).uppercase(),
                enabled = true,
                onClick = { continueClickEvent.call() }
            )
        )
    }

}
