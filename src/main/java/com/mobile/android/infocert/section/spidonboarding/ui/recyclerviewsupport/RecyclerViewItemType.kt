package com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport

import android.view.ViewGroup
import com.mobile.android.infocert.section.spidonboarding.ui.cells.AutoCompleteCell
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ButtonCell
import com.mobile.android.infocert.section.spidonboarding.ui.cells.CheckBoxCell
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ChooseCell
import com.mobile.android.infocert.section.spidonboarding.ui.cells.DoubleEditTextCell
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EditTextCell
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyCell
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageCell
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageTextCell
import com.mobile.android.infocert.section.spidonboarding.ui.cells.LinkCell
import com.mobile.android.infocert.section.spidonboarding.ui.cells.SectionHeaderCell
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StartStackViewCell
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeaderCell
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextCell
import com.mobile.android.infocert.section.spidonboarding.ui.cells.WebViewCell

//Enum of the view type of all the cells of the recyclerview
enum class RecyclerViewItemType {

    //different cells view type:
    //a view model for a cell must extend RecyclerViewViewModel and have one of this view types
    //the view for the cell must extend RecyclerViewViewHolder and implement bind method
    StepHeaderType,
    /**
     * Declaration order sets each ordinal, and the adapter uses that ordinal as RecyclerView's
     * view type int. Reordering or inserting constants shifts every id, so the int only means
     * something against this enum.
     */
    ButtonType,
    InputType,
    DoubleInputType,
    TwoButtonType,
    ImageType,
    TextType,
    EmptyType,
    ChooseType,
    SectionHeaderType,
    WebViewType,
    AutoCompleteType,
    ImageTextType,
    LinkType,
    CheckBoxType ;

    //returns a new view holder for this view type, used by onCreateViewHolder
    fun getViewHolder(parentView: ViewGroup) : RecyclerViewViewHolder =
            when (this) {
                // The when is exhaustive with no else, so a new constant will not compile until it
                // gets a cell here. Each call builds a fresh holder, and RecyclerView asks for one
                // only when no recycled holder of that type is free.
                StepHeaderType      -> StepHeaderCell(parentView)
                ButtonType          -> ButtonCell(parentView)
                InputType           -> EditTextCell(parentView)
                DoubleInputType     -> DoubleEditTextCell(parentView)
                // TwoButtonType is drawn by StartStackViewCell, not by a cell named after the
                // type.
                TwoButtonType       -> StartStackViewCell(parentView)
                ImageType           -> ImageCell(parentView)
                TextType            -> TextCell(parentView)
                EmptyType           -> EmptyCell(parentView)
                ChooseType          -> ChooseCell(parentView)
                SectionHeaderType   -> SectionHeaderCell(parentView)
                WebViewType         -> WebViewCell(parentView)
                AutoCompleteType    -> AutoCompleteCell(parentView)
                ImageTextType       -> ImageTextCell(parentView)
                LinkType            -> LinkCell(parentView)
                CheckBoxType        -> CheckBoxCell(parentView)
            }
}
