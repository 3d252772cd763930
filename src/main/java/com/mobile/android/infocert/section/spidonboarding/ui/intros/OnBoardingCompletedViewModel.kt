/*
 * Builds the rows of the completion screen once, in init. The rows are an image, a bold centred
 * title, a centred subtitle and a close button, separated by fixed spacers. The button's click
 * calls continueClickEvent, which comes from OnBoardingStepViewModel, so whoever observes that
 * event decides what closing does. step overrides the base-class property with COMPLETED, typed as
 * the wider OnBoardingStep.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.intros

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.GenericOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.OnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ButtonVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class OnBoardingCompletedViewModel(application: Application) : OnBoardingStepViewModel(application) {
    override val step: OnBoardingStep = GenericOnBoardingStep.COMPLETED

    init {
        // ImageVM gets getDrawable's nullable result without !!, so a missing drawable gives a row
        // with no image instead of a crash. The Typeface.create calls fall back to the default
        // family, in the requested style, when the named family is not found. The button row is
        // last, after the subtitle, with no spacer between them.
        items.value = arrayListOf<RecyclerViewViewModel>(
            // ----------------------------
            // Spacing
            EmptyVM(32),
            // Image
            ImageVM(
                imageDrawable = ContextCompat.getDrawable(application as Context, R.drawable.ic_assets_onboarding_completed)
            ),
            // Spacing
            EmptyVM(48),
            // ----------------------------
            // Title
            TextVM(
                text = App.context.getString(R.string.onboarding_spid_step_completed_lbl_title),
                textColor = ContextCompat.getColor(application as Context, R.color.secondary_30),
                textAlignment = View.TEXT_ALIGNMENT_CENTER,
                spTextSize = 28f,
                typeface = Typeface.create("Roboto-Bold", Typeface.BOLD),
                spLetterSpacing = 0.01f
            ),
            // Spacing
            EmptyVM(24),
            // ----------------------------
            // Subtitle
            TextVM(
                text = App.context.getString(R.string.onboarding_spid_step_completed_lbl_subtitle),
                textAlignment = View.TEXT_ALIGNMENT_CENTER,
                textColor = ContextCompat.getColor(App.context, R.color.black),
                spTextSize = 17f,
                spLineSpacingExtra = 5,
                typeface = Typeface.create("Roboto-Regular", Typeface.NORMAL),
                spLetterSpacing = -0.02f
            ),
            // ----------------------------
            ButtonVM(
                text = App.context.getString(R.string.close),
                negative = false,
                onClick = {
                    continueClickEvent.call()
                }
            )
        )
    }
}
