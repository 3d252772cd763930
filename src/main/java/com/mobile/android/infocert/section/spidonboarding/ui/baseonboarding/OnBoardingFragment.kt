/*
 * Base for the onboarding screens. Each subclass names its view model class, and an instance of it
 * is obtained per fragment in onViewCreated. The view model's items fill a RecyclerView through
 * RecyclerViewAdapter, and later updates replace the adapter's items; its continue event calls
 * onContinueClicked. Subclasses can reach the activity's shared view model, and the two handle
 * methods are hooks with empty defaults that the activity calls with SDK output.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.OnBoardingViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewAdapter
import it.soltaria.orchestrator.sdkModels.output.OrchestratorCaptureOutputObject
import it.soltaria.orchestrator.sdkModels.output.OrchestratorEDocOutputObject

/**
 * A screen of the SPID onboarding: its view model's cells in a list, its continue event, and the
 * SDK results that OnBoardingActivity hands to the screen on show.
 */
abstract class OnBoardingFragment<T : OnBoardingFragmentViewModel> : Fragment() {

    companion object {
        const val TAG = "OnBoardingFragment"
    }

    /**
     * Overridden by each subclass to choose its view model; it is read in onViewCreated.
     */
    abstract var viewModelClass: Class<T>

    lateinit var viewModel: T

    val onBoardingViewModel: OnBoardingViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_onboarding, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes but not the fragment's removal.
        viewModel = ViewModelProvider(this).get(viewModelClass)
        // items must already hold a value: !! throws when the LiveData is still empty.
        val adapter = RecyclerViewAdapter(viewModel.items.value!!)
        view.findViewById<RecyclerView>(R.id.recyclerview).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        // Observing with the view lifecycle owner stops delivery once the view is destroyed.
        // LiveData also delivers its current value on observe, so the adapter receives the initial
        // list a second time.
        viewModel.items.observe(viewLifecycleOwner) { adapter.items = it }
        // Each emission calls onContinueClicked, which does nothing unless a subclass overrides
        // it.
        viewModel.continueClickEvent.observe(viewLifecycleOwner) { onContinueClicked() }
    }

    open fun onContinueClicked() {}

    /**
     * Called by OnBoardingActivity for each matching result extra, so one result can trigger it
     * more than once.
     */
    open fun handleDocCaptureOutputObject(output: OrchestratorCaptureOutputObject) {}

    open fun handleEDocIDOutputObject(output: OrchestratorEDocOutputObject) {}
}
