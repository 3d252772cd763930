/*
 * Binds a StepHeader view model into a row that shows the step as "index/maxIndex", the minutes
 * remaining with a localized unit, and a progress bar on the same scale. The three views are
 * looked up once, when the holder is built, and reused on each bind.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.cells

import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewHolder
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel

class StepHeaderCell(parentView: ViewGroup): RecyclerViewViewHolder(parentView, R.layout.step_header_cell) {

    private val mStepTextView = itemView.findViewById<TextView>(R.id.stepTextView)
    private val mMinuteTextView = itemView.findViewById<TextView>(R.id.minuteTextView)
    private val mProgressBar = itemView.findViewById<ProgressBar>(it.soltaria.orchestrator.R.id.progressBar)

    override fun bind(viewModel: RecyclerViewViewModel) {
        // Any other view model type throws IllegalArgumentException, so this holder must be paired
        // only with StepHeader items.
        val vm =  viewModel as? StepHeader ?: throw IllegalArgumentException("View model should be StepHeader")
        mStepTextView?.text = "${vm.index}/${vm.maxIndex}"
        mMinuteTextView?.text = "${vm.minutesRemaining} ${App.context.getString(R.string.minutes)}"
        // Max is set before progress so the new value is clamped against the new range; for
        // example, index 2 with maxIndex 5 fills two fifths.
        mProgressBar?.max = vm.maxIndex
        mProgressBar?.progress = vm.index
    }
}
