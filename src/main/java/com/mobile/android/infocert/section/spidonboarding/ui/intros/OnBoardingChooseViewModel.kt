/*
 * Builds the fixed rows of the document-selection screen once, in init. The rows are a spacer, a
 * title, a spacer, two choice rows (passport and ID) and a trailing spacer. Each choice row has a
 * click lambda that posts its OnBoardingFlow to flowSelected. OnBoardingChooseFragment observes
 * that event and forwards the flow to the shared onboarding view model. Nothing here changes items
 * after construction.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.intros

import android.app.Application
import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.GenericOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragmentViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ChooseVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel
import com.mobile.android.infocert.util.arch.SingleLiveEvent

class OnBoardingChooseViewModel(application: Application) : OnBoardingFragmentViewModel(application) {
    /**
     * Read by the fragment to set the toolbar title through step.title(context).
     */
    val step = GenericOnBoardingStep.CHOOSE

    /**
     * Written only by the two choice-row click lambdas below and observed by
     * OnBoardingChooseFragment.
     */
    val flowSelected = SingleLiveEvent<OnBoardingFlow>()

    init {
        // The list order is the on-screen order from top to bottom. The getDrawable(...)!! calls
        // throw during construction if either icon cannot be loaded.
        items.value = arrayListOf<RecyclerViewViewModel>(
            // ----------------------------
            // Spacing
            EmptyVM(16),
            // Title
            TextVM(
                text = App.context.getString(R.string.onboarding_spid_doc_selection_section_title),
                textColor = Color.parseColor("#de000000"),
                spTextSize = 16f,
                spLetterSpacing = .01f,
                spLineSpacingExtra = 8
            ),
            // Spacing
            EmptyVM(16),
            // ----------------------------
            // Passport
            ChooseVM(
                imageDrawable = ContextCompat.getDrawable(application as Context, R.drawable.ic_assets_icons_pass_3)!!,
                text = App.context.getString(R.string.onboarding_spid_doc_passport_title)
            ) {
                // Runs when the passport row is clicked; postValue delivers PASSPORT to observers
                // asynchronously.
                flowSelected.postValue(OnBoardingFlow.PASSPORT)
            },
            // ID
            ChooseVM(
                imageDrawable = ContextCompat.getDrawable(application as Context, R.drawable.ic_assets_icons_id_3)!!,
                text = App.context.getString(R.string.onboarding_spid_doc_cie_title)
            ) {
                // Same as the passport row, but delivers OnBoardingFlow.ID.
                flowSelected.postValue(OnBoardingFlow.ID)
            },
            // ----------------------------
            // Spacing
            EmptyVM()
        )
    }
}
