/*
 * Builds the fixed list of cell view models for the opening SPID onboarding screen and exposes the
 * click events of its buttons. The whole list is assigned once in init. The closing two-button
 * cell routes its first tap to continueClickEvent and its second to cancelClickEvent, so whatever
 * observes this view model only has to watch those two events.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.intros

import android.app.Application
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragmentViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StartStackViewVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.util.arch.SingleLiveEvent

class OnBoardingStartViewModel(application: Application) : OnBoardingFragmentViewModel (application) {

    /**
     * Carries no value, since Void has no instances; observers get only the signal that the second
     * button was tapped.
     */
    val cancelClickEvent = SingleLiveEvent<Void>()

    init {

        // The list order is the on-screen order: image, title and subtitle, with EmptyVM cells
        // between them, then the two-button cell last. Because it is set in the constructor, the
        // list is in place before any observer can attach.
        items.value =  arrayListOf(
            EmptyVM(124+25),
            ImageVM(ContextCompat.getDrawable(application, R.drawable.ic_infocertid)),
            EmptyVM(32),
            TextVM(App.context.getString(
                R.string.onboarding_spid_overview_lbl_title
                ), ContextCompat.getColor(application, R.color.secondary_30),4, 28F, Typeface.create("Roboto-Bold", Typeface.BOLD) , 0.01F),
            EmptyVM(24),
            TextVM(App.context.getString(
                R.string.onboarding_spid_overview_lbl_subtitle
                ), ContextCompat.getColor(application, R.color.black),4, 17F, Typeface.create("Roboto-Regular", Typeface.NORMAL) , -0.02F, 5),
            EmptyVM(8),
            StartStackViewVM(
                application.getString(R.string.onboarding_spid_overview_lbl_note),
                application.getString(R.string.top_continue).uppercase(),
                true,
                application.getString(R.string.biometric_authentication_info_decline).uppercase(), onClickFirst = ({
                    // The first button is labelled with the upper-cased continue string and fires
                    // continueClickEvent, which is not declared here and so comes from the base
                    // view model.
                    continueClickEvent.call()
                }), onClickSecond = ({
                    // The second button, labelled with the upper-cased decline string, fires this
                    // class's own cancelClickEvent.
                    cancelClickEvent.call()
                }))
        )
    }
}
