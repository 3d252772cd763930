/*
 * Backs a step that offers the user a choice between two second-document options. It fills the
 * inherited items list with a title text and two choice cells. Tapping the Italy-flag cell posts
 * PassportSecondDocumentFlow.TS on flowSelected, and tapping the Europe-flag cell posts CF.
 * Whatever observes flowSelected decides what happens next.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.app.Application
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.IDOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ChooseVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.util.arch.SingleLiveEvent

class OnBoardingPassportStepChooseSecondDocumentViewModel(application: Application) :
    OnBoardingStepViewModel(application) {

    override val step = IDOnBoardingStep.ID_CHOOSE_SECOND_DOCUMENT

    /*******************************************************************************************
     * OBSERVABLES
     *******************************************************************************************/
    val flowSelected = SingleLiveEvent<PassportSecondDocumentFlow>()

    /*******************************************************************************************
     * INITIALIZATION
     *******************************************************************************************/
    init {
        // The local name shadows the inherited items LiveData, and the list is assigned
        // synchronously in the same way as in the other step view models.
        val items = items
        items.value = arrayListOf(
            EmptyVM(16),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_three_doc_selection_section_title),
                Color.parseColor("#de000000"),
                spLineSpacingExtra = 8,
                spTextSize = 16f,
                spLetterSpacing = 0.01f
            ),
            EmptyVM(16),
            ChooseVM(
                ContextCompat.getDrawable(application, R.drawable.ic_assets_flags_italy)!!,
                App.context.getString(R.string.onboarding_spid_step_three_doc_selection_it_title),
                App.context.getString(R.string.onboarding_spid_step_three_doc_selection_it_subtitle)
            ) {
                // Uses postValue, so the click lambda may run on any thread, and observers receive
                // the choice later on the main thread.
                flowSelected.postValue(PassportSecondDocumentFlow.TS)
            },
            ChooseVM(
                ContextCompat.getDrawable(application, R.drawable.ic_assets_flags_europe)!!,
                App.context.getString(R.string.onboarding_spid_step_three_doc_selection_eu_title),
                App.context.getString(R.string.onboarding_spid_step_three_doc_selection_eu_subtitle)
            ) {
                // The second choice cell differs from the first only in its icon, its texts and
                // the value it posts.
                flowSelected.postValue(PassportSecondDocumentFlow.CF)
            },
            EmptyVM()
        )
    }
}
