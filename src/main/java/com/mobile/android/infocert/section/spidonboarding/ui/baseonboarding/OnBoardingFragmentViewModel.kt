/*
 * Holds the shared state for onboarding screens: a list of cell view models, a map of entered
 * field values keyed by field tag, and a continue button that fires a one-shot click event. The
 * edit-text callbacks write into the field map and re-post it to observers. Subclasses call
 * isAllDataReady to check whether every stored field has non-empty text.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ButtonVM
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel
import com.mobile.android.infocert.util.arch.SingleLiveEvent
import java.util.Locale

abstract class OnBoardingFragmentViewModel(
        application: Application
) : AndroidViewModel(application) {

    companion object {
        val TAG = this.javaClass.name.subSequence(0, 13).toString()
    }


    val defaultContinueButtonVM by lazy {

        val fullCaptAbstract = application.getString(R.string.top_continue).uppercase(Locale.getDefault())

        ButtonVM(fullCaptAbstract, true) {
            continueClickEvent.call()
        }
    }

    val continueClickEvent = SingleLiveEvent<Void>()

    val items = MutableLiveData<ArrayList<RecyclerViewViewModel>>(arrayListOf())

    protected val fields = MutableLiveData<HashMap<String?, Any?>?>(hashMapOf())

    /**
     * Stores value v under tag t and posts the same map again so observers see the change;
     * returning false leaves the event unconsumed.
     */
    open val onChangeEditText: (t: String, v: String) -> Boolean = { t, v ->
        fields.value?.set(t, v)
        fields.postValue(fields.value)
        false
    }

    protected val onClickEdiText: (t: String, editText: EditText) -> Unit = { _, editText ->
        editText.requestFocus()
        val imm = App.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
        editText.placeCursorToEnd()
    }


    protected fun isAllDataReady(): Boolean {
        // An empty map counts as ready; otherwise each value's toString must be non-empty, so a
        // null value becomes "null" and passes.
        return if (fields.value!!.isEmpty()) true
        else fields.value!!.entries.toList().map { !TextUtils.isEmpty(it.value.toString()) }.all { e -> e }
    }

}

fun EditText.placeCursorToEnd() {
    this.setSelection(this.text.length)
}
