/*
 * Base fragment for PIN entry screens, where pinType says whether the device or the signature PIN
 * is checked. onViewCreated calls the subclass hooks in a fixed order: view model, navigation,
 * view-model observers, view-element observers, then listeners. Later hooks can therefore rely on
 * what setupViewModel prepared. Each resume asks the subclass to focus a view, and each pause
 * hides the keyboard.
 */
package com.mobile.android.infocert.section.main.ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.mobile.android.infocert.util.KeyboardUtils
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.tracing.Trace

abstract class PinCheckFragment : Fragment(), TraceFieldInterface {
    @JvmField
    var _nr_trace: Trace? = null
    lateinit var pinType: Pin

    /**
     * Java callers see this as changePinType; pinType is lateinit, so it must be called before
     * pinType is read.
     */
    @JvmName("changePinType")
    fun setPinType(pinType: Pin) {
        this.pinType = pinType
    }

    abstract fun setupViewModel(savedInstanceState: Bundle?)
    abstract fun focusOnView()
    abstract fun observeViewModel()
    abstract fun observeViewElement()
    abstract fun setupListener()

    abstract fun setupToolbar(view: View)
    abstract fun setupNavigation()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first because the navigation and observer hooks read the view model it prepares.
        setupViewModel(savedInstanceState)
        setupNavigation()
        observeViewModel()
        observeViewElement()
        setupListener()
    }

    override fun onResume() {
        super.onResume()
        focusOnView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    // Focuses the given field and opens the keyboard while the fragment is shown
    fun activeInputField(view: View?) {
        view?.apply {
            // Skips focusing while the activity is closing or this fragment is hidden, so the
            // keyboard is not opened for a screen the user cannot see.
            if (!requireActivity().isFinishing && this@PinCheckFragment.isVisible) {
                requestFocus()
                KeyboardUtils.showKeyboard(requireActivity())
            }
        }
    }

    enum class Pin {
        DEVICE,
        SIGNATURE
    }

    /**
     * Holds the trace passed in through TraceFieldInterface from the New Relic agent.
     */
    override fun _nr_setTrace(trace: Trace?) {
        try {
            _nr_trace = trace
        } catch (e: Exception) {
        }
    }
}
