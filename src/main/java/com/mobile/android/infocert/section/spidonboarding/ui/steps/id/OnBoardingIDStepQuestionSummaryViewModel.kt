/*
 * Supplies the cell list for the question-summary step. The list holds a header with this step's
 * number, the ID flow's total and its remaining minutes, followed by an image, a title, a subtitle
 * and the base class's default continue button, with fixed spacers between them. The list is built
 * and assigned to items once, in init, and nothing in this class changes it afterwards.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.IDOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.App

class OnBoardingIDStepQuestionSummaryViewModel(application: Application) : OnBoardingStepViewModel(application) {

    /**
     * This step value drives both the header here and the toolbar title set by the fragment.
     */
    override val step: IDOnBoardingStep = IDOnBoardingStep.ID_QUESTION_SUMMARY

 init {

     val elements = arrayListOf(
         StepHeader(
             step.value,
             OnBoardingFlow.ID.totalCount,
             step.minutesRemaining
         ),
         EmptyVM(16),
         ImageVM(ContextCompat.getDrawable(application, R.drawable.ic_assets_onboarding_22)),
         EmptyVM(8),
         TextVM(
             App.context.getString(R.string.onboarding_spid_step_four_content_security_lbl_title),
             ContextCompat.getColor(application, R.color.grey_20),
             View.TEXT_ALIGNMENT_CENTER,
             20F,
             Typeface.create("sans-serif-medium", Typeface.NORMAL)
         ),
         EmptyVM(16),
         TextVM(
             App.context.getString(R.string.onboarding_spid_step_four_content_security_lbl_subtitle),
             Color.parseColor("#bd000000"),
             View.TEXT_ALIGNMENT_CENTER,
             14F,
             spLetterSpacing = 0.02f,
             spLineSpacingExtra = 6
         ),
         EmptyVM(16),
         defaultContinueButtonVM
     )

     // The whole list is assigned in one step, so observers receive the finished layout rather
     // than a partial one.
     items.value = elements
 }
}
