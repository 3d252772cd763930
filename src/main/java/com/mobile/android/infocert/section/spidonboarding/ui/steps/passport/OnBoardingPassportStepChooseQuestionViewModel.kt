/*
 * Drives the passport step where the user picks a security question and types an answer, then
 * sends both to the server. The init block builds the step's list of cells and seeds fields with
 * empty question and answer entries. loadQuestions fetches the question texts into questions, and
 * postSelection checks the fields and sends the pair. Both network calls add their subscriptions
 * to one CompositeDisposable, which onCleared clears. The view model reports back to the view
 * through the progress, error, questionClicked and selectionSent observables.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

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
import com.mobile.android.infocert.section.spidonboarding.OnBoardingFlow
import com.mobile.android.infocert.section.spidonboarding.PassportOnBoardingStep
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

/**
 * View model for passport choosing question.
 */
class OnBoardingPassportStepChooseQuestionViewModel(application: Application) :
    OnBoardingStepViewModel(application) {

    /**
     * These keys serve both as the ids of the two InputVM cells and as the keys of the fields map,
     * which postSelection reads. Renaming one here changes both places together.
     */
    private object FieldsName{
        const val answer = "answer"
        const val question =  "question"
    }

    companion object{
        /**
         * Answers shorter than this are rejected in postSelection before any request is made.
         */
        const val MIN_ANSWER_LENGTH = 4
    }

    override val step = PassportOnBoardingStep.PASSPORT_CHOOSE_QUESTION
    /**
     * Holds the subscriptions of both network calls, so onCleared can cancel any call still
     * running.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts empty and is replaced as a whole when loadQuestions succeeds. Nothing here reads it.
     */
    var questions : List<String> = ArrayList()

    /** Set items of the list
     */
    init {
        // The question input has editing turned off, so its value has to come from somewhere other
        // than typing. Its click handler hands the tapped EditText to the view through
        // questionClicked. That lambda reads questionClicked only when it runs, by which time the
        // field declared further down has been set.
        items.value = arrayListOf(
            StepHeader(step.value,
                OnBoardingFlow.PASSPORT.totalCount,
                step.minutesRemaining),
            EmptyVM(16),
            TextVM(
                text = App.context.getString(
                    R.string.onboarding_spid_step_form_info_security_title),
                textColor = Color.parseColor("#de000000"),
                spTextSize = 16f,
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL),
                spLineSpacingExtra = 3,
                spLetterSpacing = 0.01f),
            InputVM(
                label = App.context.getString(
                    R.string.onboarding_spid_step_form_info_security_question_hint),
                id = FieldsName.question,
                value = "",
                editEnabled = false,
                onFocusLeave = onChangeEditText,
                onChange = { id, value -> onChangeEditText(id,value) },
                onClick = { _, view ->  questionClicked.postValue(view) }
            ),
            InputVM(
                label = App.context.getString(
                    R.string.onboarding_spid_step_form_info_security_answer_hint),
                id = FieldsName.answer,
                value = "",
                onFocusLeave = onChangeEditText,
                onChange = { id, value -> onChangeEditText(id,value) },
                onClick = onClickEdiText
            ),
            EmptyVM(16),
            ButtonVM(
                text = App.context.getString(R.string.confirm).uppercase(Locale.getDefault()),
                enabled = true ,
                onClick = { continueClickEvent.call()  }
            )
        )
        // Both keys start as empty strings, so areFieldsFilled returns false until each has a
        // non-empty value.
        fields.value = hashMapOf(
            Pair(FieldsName.question, ""),
            Pair(FieldsName.answer, ""),
        )
    }


    /** Check if fields have been filled.
     * @return A boolean
     */
    private fun areFieldsFilled() : Boolean{
        // If fields holds null, the loop is skipped and the method returns true. postSelection
        // then sends nothing, because its own let on fields.value is skipped too.
        fields.value?.let {
            for((key, value) in it.entries){
                // The check uses the value's string form. For example, "" fails and "x" passes.
                if(TextUtils.isEmpty(value.toString())){
                    return false
                }
            }
        }
        return true
    }

    /** Check if answer is valid: answer must have at least MIN_ANSWER_LENGTH characters.
     * @return A boolean
     */
    private fun isValidAnswer(answer : String) : Boolean{
        // The check counts characters, so "abc" (3) fails and "abcd" (4) passes.
        return answer.length >= MIN_ANSWER_LENGTH
    }

    /** Get questions from api
     */
    fun loadQuestions(){
        // Progress is set before subscribing. It is cleared only by the completion or error
        // callback, not by the item callback.
        progress.postValue(true)
        // The question texts are requested in the language that LocaleManager reports for the
        // app's resources.
        disposables.add(NetworkManager.getInstance().ingaService.getAPI()
            .getQuestions(LocaleManager.getLocale(App.context.resources).language)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { this@OnBoardingPassportStepChooseQuestionViewModel.questions = it.questions },
                {
                    Log.d( OnBoardingFragmentViewModel.TAG, "Error getting questions: ${it.localizedMessage}",it)
                    // Results are observed on the main thread, so LiveData can be set directly
                    // here. The error is still sent with postValue.
                    progress.value = false
                    error.postValue(App.context.getString(R.string.failure))
                },
                { progress.value = false } )
        )
    }


    /** Post selection of question and answer on the server.
     */
    fun postSelection() {
        // Empty fields get a "complete the form" message. Answers that are too short get a
        // separate message further down.
        if(!areFieldsFilled()) {
            error.postValue(App.context.getString(R.string.onboarding_spid_form_complete_toast_text))
            return
        }
        // The casts to String skip the request without any message if either value is missing or
        // is not a String.
        fields.value?.let { field ->
            (field[FieldsName.question] as? String)?.let {  question ->
                (field[FieldsName.answer] as? String)?.let {  answer ->
                    if(!isValidAnswer(answer)) {
                        error.postValue(App.context.getString(R.string.onboarding_spid_step_form_info_security_answer_validation))
                        // Because let is inline, this return leaves postSelection itself, not just
                        // the lambda.
                        return
                    }
                    // The request sends the account's identity id, taken from
                    // AccountProviderKotlin, with the chosen question and answer.
                    disposables.add(
                        NetworkManager.getInstance().ingaService.getAPI()
                            .putQuestionAnswer(
                                AccountProviderKotlin.getInstance(getApplication()).getIdentiyId(),
                                question,
                                answer)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe {
                                // Progress is raised on subscribe. It is lowered in the error or
                                // completion callback.
                                progress.postValue(true)
                            }
                            .subscribe(
                                { selectionSent.call() },
                                {
                                    Log.d( OnBoardingFragmentViewModel.TAG, "Error on sending answer: ${it.localizedMessage}",it)
                                    progress.value = false
                                    error.postValue(App.context.getString(R.string.failure))
                                },
                                { progress.value = false } )
                    )
                }
            }
        }
    }

    /**
     * Event after error.
     */
    val error: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Event clicking on the question.
     */
    val questionClicked: SingleLiveEvent<EditText> = SingleLiveEvent()

    /**
     * Progress observable
     */
    val progress = MutableLiveData(false)

    /**
     * Selection sent
     */
    val selectionSent = SingleLiveEvent<Void>()

    /**
     * Clearing the disposables stops pending calls from updating this view model's LiveData after
     * it is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
