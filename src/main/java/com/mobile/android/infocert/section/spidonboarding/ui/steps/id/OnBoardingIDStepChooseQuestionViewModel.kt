/*
 * Drives the identity-onboarding step where the user picks a security question and types an
 * answer. The init block builds the step's screen cells and seeds the fields map with empty
 * question and answer entries; both inputs route their changes through the inherited
 * onChangeEditText. loadQuestions fills questions from the network, and postSelection validates
 * the fields map and sends the chosen pair, signalling selectionSent on success. Both requests
 * share the disposables container, the progress flag and the error event, so the view sees one
 * loading state and one error channel.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Log
import android.widget.EditText

import androidx.lifecycle.MutableLiveData

import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.network.NetworkManager
import com.mobile.android.infocert.section.spidonboarding.IDOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragmentViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingStepViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ButtonVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.InputVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StepHeader
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.util.LocaleManager
import com.mobile.android.infocert.util.arch.SingleLiveEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

class OnBoardingIDStepChooseQuestionViewModel(application: Application) :
    OnBoardingStepViewModel(application) {

    override val step: IDOnBoardingStep = IDOnBoardingStep.ID_CHOOSE_QUESTION

    /**
     * Holds both network subscriptions so that onCleared can dispose any request still in flight
     * when the view model is destroyed.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * Replaced as a whole when loadQuestions receives a response; stays empty before that and
     * after a failed load. Nothing in this class reads it, so observers must read it directly.
     */
    var questions: List<String> = ArrayList()

    val error = SingleLiveEvent<String>()
    /**
     * The question input has editEnabled = false, so typing is not possible; a click instead posts
     * the clicked EditText here for the observing view to handle.
     */
    val questionClicked = SingleLiveEvent<EditText>()

    /**
     * Starts false, goes true on subscribe of either request, and returns to false only in the
     * completion or error callbacks.
     */
    val progress = MutableLiveData<Boolean>(false)
    /**
     * Fires once for each response emitted by putQuestionAnswer.
     */
    val selectionSent = SingleLiveEvent<Void>()

    init {
        // Cell order is header, spacer, title, question input, answer input, spacer and confirm
        // button; the header gets this step's value, the flow's total count and the minutes
        // remaining.
        items.value = arrayListOf(
            StepHeader(
                step.value,
                OnBoardingFlow.ID.totalCount,
                step.minutesRemaining
            ),
            EmptyVM(16),
            TextVM(
                App.context.getString(R.string.onboarding_spid_step_form_info_security_title),
                Color.parseColor("#de000000"),
                spTextSize = 16f,
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL),
                spLetterSpacing = 0.01f,
                textAlignment = 3
            ),
            InputVM(
                label = App.context.getString(R.string.onboarding_spid_step_form_info_security_question_hint),
                id = FieldsName.question,
                value = "",
                editEnabled = false,
                onFocusLeave = onChangeEditText,
                onChange = { id, value ->
                    onChangeEditText.invoke(
                        id,
                        value
                    )
                },
                onClick = { _, editText -> questionClicked.postValue(editText) }
            ),
            InputVM(
                label = App.context.getString(R.string.onboarding_spid_step_form_info_security_answer_hint),
                id = FieldsName.answer,
                value = "",
                onFocusLeave = onChangeEditText,
                onChange = { id, value ->
                    onChangeEditText.invoke(
                        id,
                        value
                    )
                },
                onClick = onClickEdiText
            ),
            EmptyVM(16),
            ButtonVM(
                text = App.context.getString(R.string.confirm).uppercase(Locale.getDefault()),
                enabled = true,
                onClick = { continueClickEvent.call() })
        )
        // Both keys are seeded with "" so areFieldsFilled reports false until real input arrives;
        // without the seed an untouched field would be absent from the map and would pass the
        // check.
        fields.value = HashMap<String?, Any?>().apply {
            put(FieldsName.question, "")
            put(FieldsName.answer, "")
        }
    }

    /**
     * Questions are requested in the current app locale's language. Progress turns on at subscribe
     * and is cleared in the completion and error callbacks.
     */
    fun loadQuestions() {

        // The language code comes from the app locale, so an Italian locale requests questions
        // with "it".
        disposables.add(
            NetworkManager.getInstance().ingaService.api
                .getQuestions(LocaleManager.getLocale(App.context.resources).language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { progress.postValue(true) }
                .subscribe({ responseQuestions ->
                    questions = responseQuestions.questions
                }, { throwable ->
                    Log.d(OnBoardingFragmentViewModel.TAG, "Error getting questions: ${throwable.localizedMessage}", throwable)
                    // Direct assignment works because observeOn moved the callbacks to the main
                    // thread; progress is cleared before the error message is posted.
                    progress.value = false
                    error.postValue(App.context.getString(R.string.failure))
                }, {
                    progress.value = false
                })
        )

    }

    /**
     * Returns false as soon as any value's string form is empty, and true when the map is null or
     * every value is non-empty. Example: question "Q1" and answer "" gives false.
     */
    private fun areFieldsFilled(): Boolean {
        val map = fields.value as HashMap<String, Any>?
        map?.let {
            for (entry in it.entries) {
                val value = entry.value.toString()
                if (TextUtils.isEmpty(value)) return false
            }
        }
        return true

    }

    /**
     * With MIN_ANSWER_LENGTH 4, "abcd" passes and "abc" fails.
     */
    private fun isValidAnswer(answer: String) = answer.length >= MIN_ANSWER_LENGTH

    /**
     * Checks run in order: all fields filled, then answer length, then the request. Each failed
     * check posts its own message and stops. If the question or answer is not a String, the method
     * returns without posting anything.
     */
    fun postSelection() {
        if (!areFieldsFilled()) {
            error.postValue(App.context.getString(R.string.onboarding_spid_form_complete_toast_text))
           return
        }
        val map = fields.value as HashMap<String, Any>?
        map?.let { values ->
            val question = values[FieldsName.question] as? String
            question?.let {
                val answer = values[FieldsName.answer] as? String
                answer?.let {
                    if (!isValidAnswer(answer)){
                        error.postValue(App.context.getString(R.string.onboarding_spid_step_form_info_security_answer_validation))
                        return
                    }
                    // Sends the identity id from the account provider together with the chosen
                    // question and the answer.
                    disposables.add(
                        NetworkManager.getInstance().ingaService.api
                            .putQuestionAnswer(
                                AccountProviderKotlin.getInstance(getApplication()).identiyId,
                                question,
                                answer
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { progress.postValue(true) }
                            .subscribe({ _ ->
                                selectionSent.call()
                            }, { throwable ->
                                Log.d(
                                    OnBoardingFragmentViewModel.TAG,
                                    "Error on sending answer: ${throwable.localizedMessage}",
                                    throwable
                                )
                                // Clearing progress on error lets the user press confirm again
                                // after the failure message.
                                progress.value = false
                                error.postValue(App.context.getString(R.string.failure))
                            }, {
                                progress.value = false
                            })
                    )
                }
            }
        }
    }

    /**
     * These keys are used both as the InputVM ids and as the fields map keys, so change callbacks
     * and postSelection read and write the same entries.
     */
    private class FieldsName {
        companion object {
            const val question = "question"
            const val answer = "answer"
        }
    }


    companion object {
        /**
         * Inclusive lower bound on answer length, checked only in postSelection.
         */
        const val MIN_ANSWER_LENGTH = 4
    }
}
