/*
 * Runs the health insurance card confirmation step of onboarding. It holds the card number and
 * expiry date in the inherited fields map, builds the list cells from those values and sends them
 * to the IQP service. setFields fills the map and builds the list. Edits pass through
 * onChangeEditText, which rebuilds the list only when readiness changes. sendIQPData writes both
 * values into one lazily built PersonRequest and reports back through progress, error and
 * dataSent, with the subscription kept in disposables until the view model is cleared.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.manager.IQPNetworkHelper
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestIdentityDocument
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestPersonalData
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestPersonalData.PersonRequestPersonalDataIdentifier
import com.mobile.android.infocert.network.response.IQPResponse
import com.mobile.android.infocert.network.util.IQPResponseFactory
import com.mobile.android.infocert.section.spidonboarding.DateHelper
import com.mobile.android.infocert.section.spidonboarding.ErrorHelper
import com.mobile.android.infocert.section.spidonboarding.IDOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.IQPException
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragmentViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ButtonVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.InputVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel
import com.mobile.android.infocert.util.arch.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class OnBoardingIDStepOCRHealthInsuranceCardConfirmViewModel(application: Application) : OnBoardingStepViewModel(application) {

  override val step = IDOnBoardingStep.ID_HEALTH_INSURANCE_CARD_CONFIRM
  var response: IQPResponse? = null
  /**
   * Built once on first use and reused for every send, so each call to sendIQPData overwrites the
   * number and expiry date on the same single identity document of type "TS".
   */
  private val personRequest: PersonRequest by lazy {
    return@lazy PersonRequest().apply {
      identityDocuments = arrayListOf(PersonRequest.PersonRequestIdentityDocument().apply {
        type = "TS"
      })
      personalData = PersonRequestPersonalData().apply {
        identifier = PersonRequestPersonalDataIdentifier().apply {
          serialType = ""
        }
      }
    }
  }
  /**
   * Keys into the fields map, also passed to InputVM as field ids, so onChangeEditText receives
   * them as its id argument.
   */
  class FieldsName {
    companion object {
      val number = "number"
      val expireDate = "expireDate"
    }
  }

  /**
   * The expiry date input cannot be typed into, so a tap on it is passed out here with its
   * EditText.
   */
  val dateClicked = SingleLiveEvent<EditText>()
  private val disposables = CompositeDisposable()
  val error = SingleLiveEvent<String>()
  val progress = MutableLiveData<Boolean>(false)
  val dataSent = SingleLiveEvent<Void>()

  /**
   * The list starts empty and is only filled once setFields or a readiness change calls
   * rebuildItems.
   */
  init {
    items.value = ArrayList()
  }

  /**
   * Clearing disposables disposes a pending send, so its callbacks no longer post to this view
   * model's LiveData.
   */
  override fun onCleared() {
    disposables.clear()
    super.onCleared()
  }

  /**
   * Checks readiness before and after the base handler stores the value and rebuilds only when it
   * flips, for example when the last empty field gets text, so the confirm button's enabled state
   * updates without a rebuild on every keystroke.
   */
  override val onChangeEditText: (String, String) -> Boolean = { id, value ->
    val canContinue = isAllDataReady()
    super.onChangeEditText(id, value)
    if(isAllDataReady() != canContinue) {
      rebuildItems()
    }
    false
  }

  private fun rebuildItems() {
    // The list is replaced as a whole, and postValue lets this run off the main thread.
    items.postValue(buildItems())
  }

  /**
   * The confirm button's enabled flag is read from isAllDataReady at build time, which is why
   * readiness changes need a full rebuild.
   */
  private fun buildItems() = arrayListOf<RecyclerViewViewModel>(
      StepHeader(index = step.value, maxIndex = OnBoardingFlow.ID.totalCount, minutesRemaining = step.minutesRemaining),
      EmptyVM(16),
      TextVM(App.context.getString(R.string.onboarding_spid_step_form_info_title), Color.parseColor("#de000000"), spTextSize = 16f, typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL), spLetterSpacing = 0.01f, spLineSpacingExtra = 3),
      EmptyVM(4),
      TextVM(App.context.getString(R.string.onboarding_spid_step_form_info_subtitle), ContextCompat.getColor(App.context, R.color.charcoal_grey_60), spTextSize = 14f, spLetterSpacing = 0.01f, spLineSpacingExtra = 6),
      EmptyVM(16),
      documentNumberInputVM(),
      expireDateInputVM(),
      EmptyVM(),
      ButtonVM(App.context.getString(R.string.confirm).uppercase(Locale.getDefault()), isAllDataReady()) { continueClickEvent.call() }
  )

  /**
   * Shows the stored number, or a blank field when the entry is missing or not a String.
   */
  private fun documentNumberInputVM() = InputVM(App.context.getString(R.string.onboarding_spid_step_form_info_document_number_hint),
      FieldsName.number,
      fields.value!![FieldsName.number] as? String ?: "",
      onChange = onChangeEditText,
      onDone = { id, value -> onChangeEditText(id, value) },
      onClick = onClickEdiText)

  /**
   * The stored date is converted to display form by DateHelper, and it stays null when no date is
   * stored.
   */
  private fun expireDateInputVM() = InputVM(App.context.getString(R.string.onboarding_spid_step_form_info_document_expiration_date_hint),
      FieldsName.expireDate,
      (fields.value!![FieldsName.expireDate] as? String)?.let { DateHelper().getFormFormat(it) },
      ContextCompat.getDrawable(App.context, R.drawable.ic_calendar_today),
      editEnabled = false,
      onChange = onChangeEditText,
      onClick = { _, it -> dateClicked.postValue(it) } )

  /**
   * Replaces the whole map, dropping any earlier entries, and uses a LiveData value setter, which
   * must run on the main thread.
   */
  fun setFields(documentNumber: String, expiryDate: String) {
    this.fields.value = hashMapOf(
        Pair(FieldsName.number, documentNumber),
        Pair(FieldsName.expireDate, expiryDate)
    )
    rebuildItems()
  }

  fun getFieldsValue(): HashMap<String?, Any?>? {
    return fields.value
  }

  /**
   * The expiry date is converted by DateHelper before it is placed in the request.
   */
  fun sendIQPData(processInstanceId: String, number: String, expireDate: String) {
    (personRequest.identityDocuments[0] as PersonRequestIdentityDocument).expirationDate = DateHelper().getCorrectFormat(expireDate)
    (personRequest.identityDocuments[0] as PersonRequestIdentityDocument).number = number
    // This catch only covers exceptions thrown while building or subscribing; failures inside the
    // stream go to the error callback below.
    try {
      disposables.add(IQPNetworkHelper(processInstanceId)
          .updatePersonData(personRequest)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe { progress.postValue(true) }
          .subscribe(
              {
                progress.postValue(false)
                // Any status other than COMPLETED, including a null response, is reported as an
                // error, and response keeps its previous value.
                if(it?.status != "COMPLETED") {
                  Log.e(OnBoardingFragmentViewModel.TAG, "Error status for iqp response: $it")
                  error.postValue(ErrorHelper().correctErrorMessage(it))
                  return@subscribe
                }

                // Stored before dataSent fires, so observers can read it when they handle the
                // event.
                response = it
                Log.d(OnBoardingFragmentViewModel.TAG, Gson().toJson(it))
                dataSent.call()
              },
              {
                progress.postValue(false)
                Log.e(OnBoardingFragmentViewModel.TAG, "An error occurred during iqp send: ${it.localizedMessage}", it)
                progress.postValue(false)
                // An IQPException shows its own message. Other errors are turned into an
                // IQPResponse where possible, and the generic network message is used when that
                // gives null.
                if(it is IQPException) {
                  error.postValue(it.message)
                } else {
                  val errorResponse = IQPResponseFactory().buildResponseFromServerException(it)
                  if(errorResponse != null) {
                    error.postValue(ErrorHelper().correctErrorMessage(errorResponse))
                  } else {
                    error.postValue(App.context.getString(R.string.network_application_error))
                  }
                }
              }
          ))
    } catch (e: Exception) {
      progress.postValue(false)
      error.postValue(App.context.getString(R.string.network_application_error))
    }
  }
}
