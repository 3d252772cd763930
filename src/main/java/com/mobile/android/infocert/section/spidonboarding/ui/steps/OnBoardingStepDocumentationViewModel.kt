/*
 * Builds the cell list for the SPID documentation step: a header, three document links, two
 * checkboxes and a finish button that is enabled only when both boxes are ticked. Each checkbox
 * writes its flag back into this view model, and the flag's setter rebuilds and republishes the
 * whole list. The confirmation call sends both checkbox texts in Italian and reports its outcome
 * through `progress`, `error` and `dataSent`. A completed response also triggers a metrics call.
 * The subscription is kept in `disposables`, so `onCleared` stops any request still running.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.manager.IQPNetworkHelper
import com.mobile.android.infocert.network.iqp.Status
import com.mobile.android.infocert.network.response.Service
import com.mobile.android.infocert.section.spidonboarding.ErrorHelper
import com.mobile.android.infocert.section.spidonboarding.FlowOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.IQPException
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragmentViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ButtonVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.CheckBoxVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.LinkVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.util.AuthenticationManager
import com.mobile.android.infocert.util.arch.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

class OnBoardingStepDocumentationViewModel(application: Application) : OnBoardingStepViewModel(application) {

    /**
     * Assigning either flag rebuilds `items`, which recomputes the button's `enabled` state. Both
     * checkbox lambdas in `rebuildItems` assign these flags.
     */
    private var firstCheckBoxChecked = false
        set(value) {
            field = value
            rebuildItems()
        }
    private var secondCheckBoxChecked = false
        set(value) {
            field = value
            rebuildItems()
        }

    /**
     * Carries the URL after `openLink` has added a missing scheme.
     */
    val linkClicked = SingleLiveEvent<String>()
    val error = SingleLiveEvent<String>()
    val progress = MutableLiveData<Boolean>(false)
    val dataSent = SingleLiveEvent<Void>()

    override val step: FlowOnBoardingStep = FlowOnBoardingStep.FLOW_DOCUMENTATION

    private val disposables = CompositeDisposable()

    /**
     * Fills `items` once at creation, since the flag setters only run on a change.
     */
    init {
        rebuildItems()
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private fun rebuildItems() {
        // The list is replaced as a whole each time, and `value` is set synchronously. LiveData
        // requires that assignment to happen on the main thread.
        items.value = arrayListOf(
            StepHeader(step.value, OnBoardingFlow.ID.totalCount, step.minutesRemaining),
            EmptyVM(16),
            TextVM(App.context.getString(R.string.spid_document_information_title)),
            EmptyVM(),
            LinkVM(App.context.getString(R.string.spid_document_information_link_1)) { openLink(link1) },
            EmptyVM(),
            LinkVM(App.context.getString(R.string.spid_document_information_link_2)) { openLink(link2) },
            EmptyVM(),
            LinkVM(App.context.getString(R.string.spid_document_information_link_3)) { openLink(link3) },
            EmptyVM(),
            TextVM(App.context.getString(R.string.spid_document_information_intro)),
            EmptyVM(),
            CheckBoxVM(App.context.getString(R.string.spid_document_information_checkbox_1), firstCheckBoxChecked) {
                firstCheckBoxChecked = it
            },
            EmptyVM(),
            CheckBoxVM(App.context.getString(R.string.spid_document_information_checkbox_2), secondCheckBoxChecked) {
                secondCheckBoxChecked = it
            },
            EmptyVM(),
            TextVM(App.context.getString(R.string.spid_document_information_conclusion)),
            EmptyVM(),
            ButtonVM(
                text = App.context.getString(R.string.onboarding_spid_finish_btn_text),
                enabled = firstCheckBoxChecked && secondCheckBoxChecked,
                onClick = {
                    continueClickEvent.call()
                }
            )
        )
    }

    private fun openLink(link: String) {
        val validLink = if (link.startsWith("http://") || link.startsWith("https://")) link else "http://$link"
        linkClicked.postValue(validLink)
    }

    fun sendConfirmRequestIQP(processInstanceId: String) {
        // The checkbox texts are sent in Italian whatever the device language is.
        val locale = Locale.ITALIAN
        val texCB1 = getStringByLocale(R.string.spid_document_information_checkbox_1, locale)
        val texCB2 = getStringByLocale(R.string.spid_document_information_checkbox_2, locale)
        // The T1 metric is set only if it was not set before.
        if (App.metricsHelper.isT1Setup().not()) App.metricsHelper.setT1()
        // The `try` only catches exceptions thrown while building the chain. Failures inside the
        // stream go to `doOnError` instead.
        try {
            IQPNetworkHelper(processInstanceId)
                .sendConfirmRequestSPID(texCB1, texCB2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    progress.postValue(true)
                }
                .doOnNext {
                    // A response that arrives with any status other than `COMPLETED` counts as a
                    // failure. The user sees the message derived by `ErrorHelper`.
                    if (it.status != Status.COMPLETED.value) {
                        Log.e(OnBoardingFragmentViewModel.TAG, "Error status for iqp response: $it")
                        error.postValue(ErrorHelper().correctErrorMessage(it))
                    } else {
                        // `dataSent` fires before the metrics call. The fragment advances the flow
                        // when it receives it.
                        dataSent.call()
                        sendMetrics()
                    }
                }
                .doOnError {
                    Log.e(OnBoardingFragmentViewModel.TAG, "An error occurred during iqp send: ${it.localizedMessage}", it)
                    progress.postValue(false)
                    // An `IQPException` message is shown as it is. Any other throwable gets the
                    // generic network message.
                    if (it is IQPException) {
                        error.postValue(it.message)
                    } else {
                        //Unknown network error
                        error.postValue(App.context.getString(R.string.network_application_error))
                    }
                }
                .doOnComplete {
                    progress.postValue(false)
                }.subscribe({}, {}).apply {
                    disposables.add(this)
                }
        } catch (exception: Exception) {
            progress.postValue(false)
            error.postValue(App.context.getString(R.string.network_application_error))
        }
    }

    private fun getStringByLocale(resId: Int, locale: Locale): String {
        // The configuration is copied, so the application's shared resources keep their own
        // locale.
        val resources: Resources = (getApplication<App>()).resources
        // Get screen config.
        val configuration: Configuration = resources.configuration
        // Create localized configuration.
        val localizedConfiguration = Configuration(configuration)
        localizedConfiguration.setLocale(locale)
        // Create localized resources and strings.
        val localizedContext: Context = (getApplication<App>()).createConfigurationContext(localizedConfiguration)
        val localizedResources: Resources = localizedContext.resources
        // If no Italian string exists, Android falls back to the default resources.
        return localizedResources.getString(resId)
    }

    private fun sendMetrics() {
            // Uses the first available service of type "SPID". If there is no such service or no
            // identity id, nothing is sent.
            val session = AuthenticationManager.getInstance().session
            val service =
                session.userAvailableServices.find { service: Service -> service.type == "SPID" }
            if (service != null) {
                val sId = AccountProviderKotlin.getInstance(getApplication()).identiyId
                if (sId != null) {
                    App.metricsHelper.sendMetrics(sId, service.serviceId)
                }
            }
    }

    companion object {
        /**
         * These are all https URLs, so `openLink` passes them unchanged.
         */
        const val link1 =
            "https://identity.example/pdf/Modulo_Richiesta_SPID_NFCID.pdf"
        const val link2 =
            "https://identity.example/pdf/ID_CG.pdf"
        const val link3 =
            "https://identity.example/pdf/Manuale_Operativo_SPID.pdf"
    }
}
