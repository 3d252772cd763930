/*
 * Drives a multi-step registration flow by walking nodes of a state graph and calling a remote API
 * for each stage. The screen calls setMasterToken and then setupInitialState, which starts the
 * process, fetches process info and posts the first node. After that, nextStep and previousStep
 * move one current node, while the person-data, one-shot, OTP and signing calls refresh cached
 * responses, the task id and the session key that later calls put in their headers. Every request
 * runs on the io scheduler, delivers on the main thread, toggles processRunning and reports
 * failures through errorMessage, and all pending subscriptions sit in one container that is
 * cleared with the view model.
 */
package com.mobile.android.infocert.section.registration.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mobile.android.infocert.App;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.network.response.TopErrorResponse;
import com.mobile.android.infocert.network.util.ErrorBuilder;
import com.mobile.android.infocert.section.registration.Node;
import com.mobile.android.infocert.section.registration.RegistrationGraphState;
import com.mobile.android.infocert.section.registration.dto.PDFResource;
import com.mobile.android.infocert.section.registration.model.PersonalDataModel;
import com.mobile.android.infocert.util.CommonUtil;
import com.mobile.android.infocert.util.FileManager;
import com.mobile.android.infocert.util.arch.SingleLiveEvent;
import com.pixplicity.easyprefs.library.Prefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import sdk.top.com.toplibrary.TopApiClient;
import sdk.top.com.toplibrary.api.oneshot.request.IssueAndSignRequest;
import sdk.top.com.toplibrary.api.oneshot.request.OneShotRegisterRequest;
import sdk.top.com.toplibrary.api.oneshot.response.OneShotIssueAndSignResponse;
import sdk.top.com.toplibrary.api.oneshot.response.OneShotRegisterResponse;
import sdk.top.com.toplibrary.api.oneshot.response.OneShotSendOtpResponse;
import sdk.top.com.toplibrary.api.oneshot.response.OneShotStartResponse;
import sdk.top.com.toplibrary.api.persondata.Address;
import sdk.top.com.toplibrary.api.persondata.ContactDetails;
import sdk.top.com.toplibrary.api.persondata.IdentityDocumentInfo;
import sdk.top.com.toplibrary.api.persondata.Person;
import sdk.top.com.toplibrary.api.persondata.PersonDataEndResponse;
import sdk.top.com.toplibrary.api.persondata.PersonDataStartResponse;
import sdk.top.com.toplibrary.api.persondata.PersonDataUpdateRequest;
import sdk.top.com.toplibrary.api.persondata.PersonDataUpdateResponse;
import sdk.top.com.toplibrary.api.process.ProcessInfoResponse;
import sdk.top.com.toplibrary.api.process.ProcessStartResponse;
import sdk.top.com.toplibrary.api.webid.WebIdPollResponse;
import sdk.top.com.toplibrary.api.webid.WebIdStartResponse;

/**
 * Holds the whole flow state across configuration changes; its fields are changed from public
 * methods and from main-thread callbacks, and the LiveData setValue calls it makes must run on the
 * main thread, so transitions should be triggered from the main thread.
 */
public class RegistrationViewModel extends AndroidViewModel {


    // RESPONSES
    private ProcessInfoResponse processInfoResponse;

    /**
     * Snapshot of the server's person data that stays the reference for detecting local edits
     * until personDataEnd sets it to null, which also turns off the update check in nextStep.
     */
    private PersonDataStartResponse personDataStartResponse;
    /**
     * Cached so that oneshotStart sends its request at most once successfully per view model.
     */
    private OneShotStartResponse oneShotStartResponse;
    /**
     * Kept for its task name, which the COLLECT_DATA step uses to pick the next section, and for
     * the first task id and session key.
     */
    private ProcessStartResponse processStartResponse;
    /**
     * Read by issueAndSignDocument, which takes the first document and its signatures from it.
     */
    private OneShotRegisterResponse oneShotRegisterResponse;
    /**
     * Last signing result, stored before the flow moves to the node after the OTP step.
     */
    private OneShotIssueAndSignResponse oneShotIssueAndSignResponse;
    //ONE SHOT STATEMENTS STATUS
    private HashMap<String, Boolean> statementsMApping;

    //task corrente
    private String taskId;
    /**
     * Session key sent after the "COP " prefix on every task call; processStart and personDataEnd
     * replace it together with taskId.
     */
    private String sessionId;
    /**
     * Serves as the process id for processStart and processInfo, so it must be set before
     * setupInitialState.
     */
    private String masterToken;

    //LOCAL COPY OF remote person data
    private PersonalDataModel personDataLocalChance;
    //CURRENT STEP
    private Node currState;

    //SIGNATURE
    private String signaturePin;
    /**
     * Filled by checkSignaturePin with the last code given, whether or not it matched the first
     * PIN.
     */
    private String confirmSignaturePin;
    /**
     * Sent as is in the issue-and-sign request, including when it is still null.
     */
    private String otp;


    //DISPOSABLE CONTAINER
    private final CompositeDisposable disposables = new CompositeDisposable();

    //CUSTOM WIDGETS
    private MutableLiveData<Integer> progress = new MutableLiveData<>();
    /**
     * Localized step text rebuilt by updateStepInfo whenever a non-null node is posted.
     */
    private MutableLiveData<String> stepInfo = new MutableLiveData<>();

    //VIEW MODELS EVENT
    private SingleLiveEvent<TopErrorResponse> errorMessage = new SingleLiveEvent<>();
    /**
     * Carries the node the screen must show; a null value comes from previousStep when there is no
     * earlier node, or from processStart and personDataEnd when the task name resolves to no node.
     */
    private SingleLiveEvent<Node> registrationStepMutableLiveData = new SingleLiveEvent<>();
    private MutableLiveData<Boolean> continueButtonState = new MutableLiveData<>();
    private SingleLiveEvent<PersonDataStartResponse> personDataStartLiveEvent = new SingleLiveEvent<>();
    /**
     * True while a request is in flight; processStart clears it in its own onNext and onError
     * because its chain has no terminate hook.
     */
    private MutableLiveData<Boolean> processRunning = new MutableLiveData<>();
    private SingleLiveEvent<WebIdStartResponse> webIdStartResponseSingleLiveEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<WebIdPollResponse> webIdPollResponseSingleLiveEvent = new SingleLiveEvent<>();
    /**
     * A plain MutableLiveData, so the start response stays available to observers attached later.
     */
    private MutableLiveData<OneShotStartResponse> oneShotStartResponseMutableLiveData = new MutableLiveData<>();
    /**
     * Receives files downloaded by getPdf from a URL, while pdfContentFile receives files built by
     * getContent from an API content id.
     */
    private MutableLiveData<PDFResource> pdfFileMutableLiveData = new SingleLiveEvent<>();
    private MutableLiveData<PDFResource> pdfContentFile = new SingleLiveEvent<>();

    //PROCESS MAX SECTION DEFINITION
    private int availableSectionNumber = 6;

    public RegistrationViewModel(@NonNull Application application) {
        super(application);

    }

    public String getSignaturePin() {
        return signaturePin;
    }

    public PersonDataStartResponse getPersonDataStartResponse() {
        return personDataStartResponse;
    }

    public MutableLiveData<Boolean> getProcessRunning() {
        return processRunning;
    }

    public SingleLiveEvent<WebIdStartResponse> getWebIdStartResponseSingleLiveEvent() {
        return webIdStartResponseSingleLiveEvent;
    }

    public SingleLiveEvent<WebIdPollResponse> getWebIdPollResponseSingleLiveEvent() {
        return webIdPollResponseSingleLiveEvent;
    }

    public MutableLiveData<Integer> getProgress() {
        return progress;
    }

    public MutableLiveData<String> getStepInfo() {
        return stepInfo;
    }

    public SingleLiveEvent<PersonDataStartResponse> getPersonDataStartResponseLiveData() {
        return personDataStartLiveEvent;
    }

    /**
     * Generic error handler
     */
    public SingleLiveEvent<TopErrorResponse> getErrorMessage() {
        return errorMessage;
    }

    /**
     * NODE EVENT
     */
    public MutableLiveData<Node> getRegistrationStepMutableLiveData() {
        return registrationStepMutableLiveData;
    }

    public MutableLiveData<PDFResource> getPdfContentFile() {
        return pdfContentFile;
    }

    /**
     * ENABLE CONTINUA BUTTON EVENT
     */
    public MutableLiveData<Boolean> getContinueButtonState() {
        return continueButtonState;
    }

    /**
     * ENABLE CONTINUA BUTTON EVENT UTILITY
     */
    public void continuaButtonVisibility(boolean state) {
        continueButtonState.setValue(state);
    }

    public MutableLiveData<PDFResource> getPdfFileMutableLiveData() {
        return pdfFileMutableLiveData;
    }

    public MutableLiveData<OneShotStartResponse> getOneShotStartResponseMutableLiveData() {
        return oneShotStartResponseMutableLiveData;
    }

    public OneShotRegisterResponse getOneShotRegisterResponse() {
        return oneShotRegisterResponse;
    }

    /**
     * NEXT
     */
    public void nextStep() {
        // Advances from the current node by one step. A person-data step may first send an update
        // and stop; the update's success callback calls nextStep again, and by then the snapshot
        // holds the server's person and the local copy is a clone of it, so the check compares
        // copies of the same data and the switch runs. Steps that need a server round trip return
        // or clear the node, and that request's callback posts the next node.
        if (currState == null) {
            return;
        }
        //in any case mutate local struct , if needed another step is added for check
        boolean needRemoteUpdate = personDataStartResponse != null && needUpdateRemoteData();
        //if remote update is needed , all depends with response from this call
        if (needRemoteUpdate) {
            return;
        }

        //NORMAL EXEC
        switch (currState.getId()) {
            case COLLECT_DATA: {
                // Marks data collection as granted before resolving the section, so a later
                // processStart goes straight to the task's section instead of WELCOME; if the task
                // name maps to no node, currState becomes null and nothing is posted.
                CommonUtil.dataCollectGranted();
                currState = getSection(processStartResponse.getTaskName());
                break;
            }
            case WELCOME: {
                // Linear steps move to the child and hide the continue button, which stays off
                // until continuaButtonVisibility(true), showContinueButton or a validity check
                // turns it on.
                currState = currState.getChild();
                continuaButtonVisibility(false);
                break;
            }
            case PERSON_DATA_STEP_ONE: {
                currState = currState.getChild();
                continuaButtonVisibility(false);
                break;
            }
            case PERSON_DATA_STEP_TWO: {
                currState = currState.getChild();
                continuaButtonVisibility(false);
                break;
            }
            case PERSON_DATA_STEP_THREE: {
                currState = currState.getChild();
                continuaButtonVisibility(false);
                break;
            }
            case PERSON_DATA_STEP_FOUR: {
                // Clearing the node before the request means a previousStep while personDataEnd is
                // pending posts null; the task name in the response then decides the next node.
                currState = null;
                personDataEnd();
                break;
            }
            case ONE_SHOT_STEP_ONE: {
                currState = currState.getChild();
                continuaButtonVisibility(false);
                break;
            }
            case ONE_SHOT_STEP_TWO: {
                //register clauses
                oneShotRegister();
                return;
            }
            case ONE_SHOT_STEP_THREE: {
                // the otp step is needed only for a one shot task with a type other than the ICSS ones
                boolean skipOtp = true;
                // Example: tasks (persondata, any type) and (oneshot, LONGTERM_ICSS) keep skipOtp
                // true and the flow goes to the child; a oneshot task of any type other than the
                // two listed sets it false and the OTP node is inserted.
                for (ProcessInfoResponse.Task task : processInfoResponse.getTasks()) {
                    String name = task.getName();
                    String policy = task.getType();
                    if (name.equals("oneshot") && !policy.equals("LONGTERM_ICSS") && !policy.equals("ONESHOT_PIN_ICSS")) {
                        skipOtp = false;
                        break;
                    }
                }

                if (skipOtp) {
                    currState = currState.getChild();
                } else {
                    // Appending the enum constant yields its name "otp", which getSection maps
                    // back to the OTP node; setting that node's parent to this step makes
                    // previousStep from OTP return here.
                    Node doOtp = getSection(new StringBuilder().append(SECTION.otp).toString());
                    doOtp.setParent(currState);
                    currState = doOtp;
                }
                continuaButtonVisibility(false);
                break;
            }
            case WEB_ID: {
                // Reruns processStart; the cached process info is reused, so only the start call
                // goes to the server and its task name picks the next section.
                currState = null;
                //restart the process
                processStart();
                break;
            }
            case SET_PIN: {
                currState = currState.getChild();
                continuaButtonVisibility(false);
                break;
            }
            case CONFIRM_PIN: {
                currState = currState.getChild();
                continuaButtonVisibility(false);
                break;
            }
            case OTP:{

                // Signing is sent from the OTP step and its success callback moves on, so this
                // case returns without posting.
                issueAndSignDocument();
                return;

            }
        }
        //notify observer
        if (currState != null)
            goToState();
    }

    private void goToState() {
        // Posting the node and then refreshing the step text and progress keeps them in line with
        // the node just shown.
        registrationStepMutableLiveData.setValue(currState);
        updateStepInfo();
    }

    public void setSignaturePin(String code) {
        this.signaturePin = code;
    }

    public String getConfirmSignaturePin() {
        return confirmSignaturePin;
    }

    public void setOtp(String code) {
        this.otp = code;
    }

    public String getOtp() {
        return otp;
    }

    public boolean checkSignaturePin(String code) {
        // Stores the code before comparing so getConfirmSignaturePin returns the last attempt; the
        // result is true only when both codes are non-null and equal, e.g. "1234" and "1234", and
        // false for "1234" and "1243".
        confirmSignaturePin = code;
        if (signaturePin != null && code != null && signaturePin.equals(confirmSignaturePin))
            return true;
        return false;
    }

    public OneShotIssueAndSignResponse getOneShotIssueAndSignResponse() {
        return oneShotIssueAndSignResponse;
    }

    public void previousStep() {
        // Moves one level up the graph; with no node or at a node without parent it posts null so
        // observers know there is no earlier step, and updateStepInfo then leaves the text and
        // progress as they were.
        if (currState != null && currState.getParent() != null) {
            currState = currState.getParent();
            registrationStepMutableLiveData.setValue(currState);
        } else {
            registrationStepMutableLiveData.setValue(null);
        }
        updateStepInfo();
    }

    public void hideContinueButton() {
        getContinueButtonState().setValue(false);
    }

    public void showContinueButton() {
        getContinueButtonState().setValue(true);
    }

    /**
     * Sends an update request when the local person data differs from the remote one
     *
     * @return true if an update request was sent
     */
    private boolean needUpdateRemoteData() {
        // Compares the snapshot with the edited copy for the section tied to the current step and,
        // when they differ, sends only that section with its matching updated flag. The switch
        // uses the enum ordinal, so reordering the state enum's constants changes which step
        // triggers which section; other ordinals return false. It needs personDataLocalChance,
        // which only personDataStart creates.
        boolean needUpdate = false;

        // positions of the current step in the registration state enum
        switch (currState.getId().ordinal()) {
            case 2: {
                // The personal-data request copies just the personal data, country code and serial
                // fields into a new Person, leaving contact, address and document unset;
                // isHasFiscalCode is passed to the comparison.
                needUpdate = CommonUtil.checkIfPersonDataIsUpdated(personDataStartResponse.getPerson()
                        , personDataLocalChance.getPerson()
                        , personDataLocalChance.isHasFiscalCode());
                if (needUpdate) {
                    PersonDataUpdateRequest personDataUpdateRequest = new PersonDataUpdateRequest();
                    Person person = new Person();
                    person.setPersonalData(personDataLocalChance.getPerson().getPersonalData());
                    person.setCountryCode(personDataLocalChance.getPerson().getCountryCode());
                    person.setSerialNumber(personDataLocalChance.getPerson().getSerialNumber());
                    person.setSerialType(personDataLocalChance.getPerson().getSerialType());
                    personDataUpdateRequest.setPerson(person);
                    personDataUpdateRequest.setPersonalDataUpdated(true);
                    //throw an update request, and set next step in flux to watch next valid step after response for this
                    updatePersonData(personDataUpdateRequest);
                }
                break;
            }
            case 3: {
                // Contact details, address and document info are placed in the request as the
                // local objects themselves.
                ContactDetails remote = personDataStartResponse.getPerson().getContactDetails();
                ContactDetails local = personDataLocalChance.getPerson().getContactDetails();
                needUpdate = CommonUtil.checkIfContactDetailIsUpdated(remote, local);

                if (needUpdate) {
                    PersonDataUpdateRequest updateRequest = new PersonDataUpdateRequest();
                    Person person = new Person();
                    person.setContactDetails(local);
                    updateRequest.setPerson(person);
                    updateRequest.setContactInfoUpdated(true);
                    //throw an update request, and set next step in flux to watch next valid step after response for this
                    updatePersonData(updateRequest);
                }
                // Returning here or breaking to the final return gives the same result; true means
                // the update request has already been subscribed.
                return needUpdate;
            }
            case 4: {
                Address addressRemote = personDataStartResponse.getPerson().getAddress();
                Address addressLocal = personDataLocalChance.getPerson().getAddress();
                needUpdate = CommonUtil.checkIfAddressIsUpdated(addressRemote, addressLocal);

                if (needUpdate) {
                    PersonDataUpdateRequest updateRequest = new PersonDataUpdateRequest();
                    Person person = new Person();
                    person.setAddress(addressLocal);
                    updateRequest.setPerson(person);

                    updateRequest.setAddressUpdated(true);
                    //throw an update request, and set next step in flux to watch next valid step after response for this
                    updatePersonData(updateRequest);
                }

                return needUpdate;

            }
            case 5: {
                IdentityDocumentInfo documentRemote = personDataStartResponse.getPerson().getIdentityDocumentInfo();
                IdentityDocumentInfo documentLocal = personDataLocalChance.getPerson().getIdentityDocumentInfo();
                needUpdate = CommonUtil.checkIfDocumentInfoIsUpdated(documentRemote, documentLocal);

                if (needUpdate) {
                    PersonDataUpdateRequest updateRequest = new PersonDataUpdateRequest();
                    Person person = new Person();
                    person.setIdentityDocumentInfo(documentLocal);
                    updateRequest.setPerson(person);
                    updateRequest.setIdentityDocumentInfoUpdated(true);
                    //throw an update request, and set next step in flux to watch next valid step after response for this
                    updatePersonData(updateRequest);
                }
                break;
            }
        }
        return needUpdate;
    }

    public OneShotStartResponse getOneShotStartResponse() {
        return oneShotStartResponse;
    }

    public void setupInitialState() {

        // This is the only public entry that starts the process, and it needs masterToken set
        // first; the first node is posted when process info arrives.
        processStart();
    }

    public int checkPersonalDataFirstStep() {
        // The returned value goes back to the caller, and the continue button is enabled when it
        // is greater than zero.
        int error = personDataLocalChance.checkValidityFirstStep();
        continuaButtonVisibility(error > 0 ? true : false);
        return error;
    }

    public void checkPersonalDataThirdStep() {
        // Requires personDataStart to have succeeded, since the local model is only created in its
        // callback.
        boolean isValid = personDataLocalChance.checkValidityThirdStep();
        continuaButtonVisibility(isValid);
    }

    public PersonalDataModel getPersonalDataLocalModel() {
        return personDataLocalChance;
    }

    public boolean isPersonDataStartDone() {
        return personDataStartResponse != null;
    }


    private void updateStepInfo() {
        if (currState != null) {
            // Builds the step text from the node's number, the fixed total of six sections and the
            // node title, using the context returned by App.localeManager.
            stepInfo.setValue(App.localeManager.setLocale(App.context)
                    .getString(R.string.top_step, Integer.toString(currState.getStepNumber())
                            , Integer.toString(availableSectionNumber), currState.getTitle()));
            // Integer percentage with truncation: step 4 gives 400 / 6 = 66, step 6 gives 100.
            progress.setValue((currState.getStepNumber() * 100) / availableSectionNumber);
        }
    }

    public Node getSection(String sectionName) {
        // valueOf needs the exact, case-sensitive constant name and throws
        // IllegalArgumentException for any other string, including a task name missing from the
        // enum; enrollment and remotesign match no case and return null.
        SECTION section = SECTION.valueOf(sectionName);
        Node state = null;
        switch (section) {
            case init:
                state = RegistrationGraphState.getInstance().getNode(RegistrationGraphState.STATE.WELCOME.getPosition());
                break;
            case persondata:
                state = RegistrationGraphState.getInstance().getNode(RegistrationGraphState.STATE.PERSON_DATA_STEP_ONE.getPosition());
                break;
            case webid:
                state = RegistrationGraphState.getInstance().getNode(RegistrationGraphState.STATE.WEB_ID.getPosition());
                break;
            case oneshot:
                state = RegistrationGraphState.getInstance().getNode(RegistrationGraphState.STATE.ONE_SHOT_STEP_ONE.getPosition());

                break;
            case setPin:
                state = RegistrationGraphState.getInstance().getNode(RegistrationGraphState.STATE.SET_PIN.getPosition());

                break;
            case otp:
                state =  RegistrationGraphState.getInstance().getNode(RegistrationGraphState.STATE.OTP.getPosition());

                break;
        }

        return state;
    }


    private void processStart() {
        // The master token is the process id for both the start call and the info call.
        String processId = masterToken;

        Observable<ProcessStartResponse> processStartResponseObservable = TopApiClient.getInstance().getApiInterface().processStart(processId);
        disposables.add(processStartResponseObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> processRunning.setValue(true))
                .concatMap(new Function<ProcessStartResponse, Observable<ProcessInfoResponse>>() {
                    @Override
                    public Observable<ProcessInfoResponse> apply(ProcessStartResponse response) {
                        processStartResponse = response;
                        continuaButtonVisibility(false);
                        Observable<ProcessInfoResponse> processInfoResponseObservable = null;
                        // Process info is fetched once and then reused, so restarts from WEB_ID
                        // only repeat the start call, and the OTP decision in nextStep keeps using
                        // the first info received.
                        if (processInfoResponse == null) {
                            String authorizationSession = "COP " + processStartResponse.getSessionKey();
                            processInfoResponseObservable = TopApiClient.getInstance().getApiInterface().processInfo(processId, authorizationSession);
                        } else {
                            processInfoResponseObservable = Observable.just(processInfoResponse);
                        }
                        return processInfoResponseObservable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
                    }
                }).subscribeWith(new DisposableObserver<ProcessInfoResponse>() {
                    @Override
                    public void onNext(ProcessInfoResponse processInfoResponse) {

                        RegistrationViewModel.this.processInfoResponse = processInfoResponse;
                        //setting canonically  taskId and sessionID
                        taskId = processStartResponse.getTaskId();
                        sessionId = processStartResponse.getSessionKey();
                        // Until data collection is granted the flow starts at WELCOME; afterwards
                        // it goes straight to the section named by the current task.
                        if (!CommonUtil.isDataCollectionGranted()) {
                            RegistrationViewModel.this.currState = getSection(SECTION.init.name());

                        } else {
                            RegistrationViewModel.this.currState = getSection(processStartResponse.getTaskName());

                        }
                        // Cleared here and in onError because this chain has no terminate hook.
                        processRunning.setValue(false);
                        goToState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorBuilder errorBuilder = new ErrorBuilder(e);
                        TopErrorResponse error = (TopErrorResponse) errorBuilder.buildResponseError(TopErrorResponse.class);
                        errorMessage.setValue(error);
                        processRunning.setValue(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }


    public void personDataStart() {
        // taskId and sessionId must already come from processStart; the session key travels after
        // the "COP " prefix.
        String session = "COP " + sessionId;

        Observable<PersonDataStartResponse> personDataStartResponseObservable = TopApiClient.getInstance().getApiInterface().personDataStart(taskId, session);
        disposables.add(
                personDataStartResponseObservable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> processRunning.setValue(true))
                        .doOnTerminate(() -> processRunning.setValue(false))
                        .subscribeWith(new DisposableObserver<PersonDataStartResponse>() {
                            @Override
                            public void onNext(PersonDataStartResponse personDataStartResponse) {
                                RegistrationViewModel.this.personDataStartResponse = personDataStartResponse;
                                // The deep clone lets screens edit personDataLocalChance while the
                                // snapshot keeps the server's values for needUpdateRemoteData to
                                // compare against.
                                Person personClone = (Person) CommonUtil.deepClone(personDataStartResponse.getPerson());
                                RegistrationViewModel.this.personDataLocalChance = new PersonalDataModel();
                                RegistrationViewModel.this.personDataLocalChance.setPerson(personClone);
                                // Published only after the local model exists, so observers can
                                // read getPersonalDataLocalModel at once.
                                personDataStartLiveEvent.setValue(RegistrationViewModel.this.personDataStartResponse);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ErrorBuilder errorBuilder = new ErrorBuilder(e);
                                TopErrorResponse error = (TopErrorResponse) errorBuilder.buildResponseError(TopErrorResponse.class);
                                errorMessage.setValue(error);
                            }

                            @Override
                            public void onComplete() {


                            }
                        })
        );
    }

    private void updatePersonData(PersonDataUpdateRequest updateRequest) {

        String session = "COP " + sessionId;
        Observable<PersonDataUpdateResponse> personDataUpdateResponseObservable = TopApiClient.getInstance().getApiInterface().personDataUpdate(taskId, session, updateRequest);
        disposables.add(
                personDataUpdateResponseObservable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> processRunning.setValue(true))
                        .doOnTerminate(() -> processRunning.setValue(false))
                        .subscribeWith(new DisposableObserver<PersonDataUpdateResponse>() {
                            @Override
                            public void onNext(PersonDataUpdateResponse personDataUpdateResponse) {
                                // Takes the server's person and editability flags as the new
                                // snapshot and then reclones the person, so both sides match and
                                // the repeated check in nextStep finds no change.
                                PersonDataStartResponse globalView = RegistrationViewModel.this.personDataStartResponse;
                                globalView.setPerson(personDataUpdateResponse.getPerson());
                                globalView.setAddressEditable(personDataUpdateResponse.getAddressEditable());
                                globalView.setContactInfoEditable(personDataUpdateResponse.getContactInfoEditable());
                                globalView.setIdentityDocumentInfoEditable(personDataUpdateResponse.getIdentityDocumentInfoEditable());
                                globalView.setPersonalDataEditable(personDataUpdateResponse.getPersonalDataEditable());

                                Person personClone = (Person) CommonUtil.deepClone(personDataUpdateResponse.getPerson());
                                personDataLocalChance.setPerson(personClone);
                                // Resumes the advance that needUpdateRemoteData interrupted; on
                                // error nothing advances and the flow stays on the current step.
                                nextStep();

                            }

                            @Override
                            public void onError(Throwable e) {
                                ErrorBuilder errorBuilder = new ErrorBuilder(e);
                                TopErrorResponse error = (TopErrorResponse) errorBuilder.buildResponseError(TopErrorResponse.class);
                                errorMessage.setValue(error);
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    private void personDataEnd() {
        String session = "COP " + sessionId;

        Observable<PersonDataEndResponse> personDataEndResponseObservable = TopApiClient.getInstance().getApiInterface().persondataEnd(taskId, session);
        disposables.add(
                personDataEndResponseObservable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> processRunning.setValue(true))
                        .doOnTerminate(() -> processRunning.setValue(false))
                        .subscribeWith(new DisposableObserver<PersonDataEndResponse>() {
                            @Override
                            public void onNext(PersonDataEndResponse personDataEndResponse) {
                                // Clearing both objects ends person-data comparisons, since
                                // nextStep only runs the check while the snapshot is present.
                                RegistrationViewModel.this.personDataStartResponse = null;
                                RegistrationViewModel.this.personDataLocalChance = null;
                                // The end call hands over a new task id and session key, which the
                                // one-shot and signing calls use from here on.
                                RegistrationViewModel.this.taskId = personDataEndResponse.getTaskId();
                                RegistrationViewModel.this.sessionId = personDataEndResponse.getSessionKey();

                                String state = personDataEndResponse.getTaskName();
                                currState = getSection(state);
                                goToState();
                            }

                            @Override
                            public void onError(Throwable e) {
                                ErrorBuilder errorBuilder = new ErrorBuilder(e);
                                TopErrorResponse error = (TopErrorResponse) errorBuilder.buildResponseError(TopErrorResponse.class);
                                errorMessage.setValue(error);
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    public void oneshotStart() {
        // Repeat calls after a success do nothing, not even re-posting, while observers still hold
        // the earlier value; a failure leaves the field null, so a later call retries.
        if (oneShotStartResponse == null) {
            String session = "COP " + sessionId;

            Observable<OneShotStartResponse> oneShotStartResponseObservable = TopApiClient.getInstance().getApiInterface().oneshotStart(taskId, session);
            disposables.add(
                    oneShotStartResponseObservable
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> processRunning.setValue(true))
                            .doOnTerminate(() -> processRunning.setValue(false))
                            .subscribeWith(new DisposableObserver<OneShotStartResponse>() {
                                @Override
                                public void onNext(OneShotStartResponse oneShotStartResponse) {
                                    RegistrationViewModel.this.oneShotStartResponse = oneShotStartResponse;
                                    oneShotStartResponseMutableLiveData.setValue(oneShotStartResponse);

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ErrorBuilder errorBuilder = new ErrorBuilder(e);
                                    TopErrorResponse error = (TopErrorResponse) errorBuilder.buildResponseError(TopErrorResponse.class);
                                    errorMessage.setValue(error);
                                }

                                @Override
                                public void onComplete() {

                                }
                            })
            );
        }
    }

    public void getPdf(String id, String remoteUrl) {
        Observable<PDFResource> pdfResourceObservable = Observable.fromCallable(new Callable<PDFResource>() {
            @Override
            public PDFResource call() throws Exception {
                // The file goes under the app's files directory in a pdf folder named after the
                // id, e.g. id "terms" gives files/pdf/terms.pdf.
                File file = new File(getApplication().getFilesDir(), "pdf/" + id + ".pdf");
                URL url = new URL(remoteUrl);
                FileManager.downloadFile(url, file);
                PDFResource pdfResource = new PDFResource();
                pdfResource.setFile(file);
                pdfResource.setName(id);
                return pdfResource;
            }
        });

        // subscribeOn puts the download on the io scheduler wherever it appears in the chain, and
        // observeOn still delivers the result on the main thread.
        disposables.add(
                pdfResourceObservable.observeOn(AndroidSchedulers.mainThread()).
                        subscribeOn(Schedulers.io()).
                        doOnSubscribe(disposable -> processRunning.setValue(true))
                        .doOnTerminate(() -> processRunning.setValue(false))
                        .subscribeWith(new DisposableObserver<PDFResource>() {

                            @Override
                            public void onNext(PDFResource file) {
                                pdfFileMutableLiveData.setValue(file);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Every failure, from a malformed URL to an I/O error, becomes the
                                // same localized message with error code "-1".
                                TopErrorResponse error = new TopErrorResponse();
                                error.setErrorCode("-1");
                                error.setDescription(App.localeManager.setLocale(App.context)
                                        .getString(R.string.top_oneshot_download_file_error));
                                errorMessage.setValue(error);
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );


    }

    public void initStatmentsMap() {
        // Must run before refreshStatementsStatus and before the one-shot registration, which both
        // read this map; calling it again discards earlier answers.
        statementsMApping = new HashMap<>();
    }


    public void refreshStatementsStatus(String id, boolean state) {
        // A repeated id overwrites the earlier answer, so each statement yields one clause.
        statementsMApping.put(id, state);
    }

    private void oneShotRegister() {
        String sessionRequestId = "COP " + sessionId;
        OneShotRegisterRequest request = new OneShotRegisterRequest();

        List<OneShotRegisterRequest.RegisterClause> clauses = new ArrayList<>();
        request.setClauses(clauses);
        // One clause is built per stored statement; HashMap iteration order is unspecified, so the
        // clause order in the request can vary.
        Set<String> idStatmentsMap = statementsMApping.keySet();
        for (String statId : idStatmentsMap) {
            boolean value = statementsMApping.get(statId);
            OneShotRegisterRequest.RegisterClause clause = request.new RegisterClause();
            clause.setId(statId);
            clause.setValue(value);
            clauses.add(clause);
        }


        Observable<OneShotRegisterResponse> oneShotRegisterResponseObservable = TopApiClient.getInstance().getApiInterface()
                .oneshotRegister(taskId, sessionRequestId, request);

        disposables.add(
                oneShotRegisterResponseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> processRunning.setValue(true))
                        .doOnTerminate(() -> processRunning.setValue(false))
                        .subscribeWith(new DisposableObserver<OneShotRegisterResponse>() {
                            @Override
                            public void onNext(OneShotRegisterResponse registerResponse) {
                                RegistrationViewModel.this.oneShotRegisterResponse = registerResponse;
                                // Hides the continue button before the child node is shown, as the
                                // linear steps in nextStep do.
                                continueButtonState.setValue(false);
                                currState = currState.getChild();
                                goToState();

                            }

                            @Override
                            public void onError(Throwable e) {
                                ErrorBuilder errorBuilder = new ErrorBuilder(e);
                                TopErrorResponse error = (TopErrorResponse) errorBuilder.buildResponseError(TopErrorResponse.class);
                                errorMessage.setValue(error);
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    public void getContent(String contentId, String desiredFileName) {

        Observable<ResponseBody> contentResponseObservable = TopApiClient.getInstance().getApiInterface().getContent(contentId);

        disposables.add(contentResponseObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> processRunning.setValue(true))
                .doOnTerminate(() -> processRunning.setValue(false))
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {

                        try {
                            // Reads the whole body into memory before FileManager writes it under
                            // the desired name.
                            byte[] bytes = body.bytes();
                            File file = FileManager.fileFromByte(getApplication(), desiredFileName, bytes);
                            PDFResource pdfResource = new PDFResource();
                            pdfResource.setFile(file);
                            pdfResource.setName(desiredFileName);
                            pdfContentFile.setValue(pdfResource);
                        } catch (IOException e) {
                            // A local read or write failure posts null to pdfContentFile, whereas
                            // a network failure goes through errorMessage with code "-1".
                            Log.e("", "", e);
                            pdfContentFile.setValue(null);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        TopErrorResponse error = new TopErrorResponse();
                        error.setErrorCode("-1");
                        error.setDescription(App.localeManager.setLocale(App.context)
                                .getString(R.string.top_oneshot_download_file_error));
                        errorMessage.setValue(error);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void sendOtp() {
        String sessionHeader = "COP " + sessionId;
        Observable<OneShotSendOtpResponse> oneshotSendOtpResponseObservable = TopApiClient.getInstance().getApiInterface().oneshotSendOtp(taskId, sessionHeader);

        disposables.add(oneshotSendOtpResponseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> processRunning.setValue(true))
                .doOnTerminate(() -> processRunning.setValue(false))
                .subscribeWith(new DisposableObserver<OneShotSendOtpResponse>() {
                    @Override
                    public void onNext(OneShotSendOtpResponse response) {
                        // Success is only logged; failures reach the screen through errorMessage.
                        Log.d("", "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorBuilder errorBuilder = new ErrorBuilder(e);
                        TopErrorResponse error = (TopErrorResponse) errorBuilder.buildResponseError(TopErrorResponse.class);
                        errorMessage.setValue(error);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void issueAndSignDocument() {
        String sessionHeader = "COP " + sessionId;

        IssueAndSignRequest issueAndSignRequest = new IssueAndSignRequest();
        //SET OTP
        issueAndSignRequest.setOtp(otp);
        //SET PIN if present
        if (signaturePin != null)
            issueAndSignRequest.setPin(signaturePin);
        List<IssueAndSignRequest.Document> documentList = new ArrayList<>();

        IssueAndSignRequest.Document documentRequest = issueAndSignRequest.new Document();
        // Only the first registered document is signed, so oneShotRegister must have succeeded
        // with at least one document.
        OneShotRegisterResponse.Document document = oneShotRegisterResponse.getDocuments().get(0);

        List<IssueAndSignRequest.Clause> clauseList = new ArrayList<>();
        documentRequest.setId(document.getId());

        // Each signature of that document becomes a clause accepted with value true, e.g. two
        // signatures give two true clauses.
        for (OneShotRegisterResponse.Signature signature : document.getSignatures()) {
            IssueAndSignRequest.Clause clause = issueAndSignRequest.new Clause();
            clause.setId(signature.getId());
            clause.setValue(true);
            clauseList.add(clause);
        }

        documentRequest.setClauses(clauseList);
        documentList.add(documentRequest);

        issueAndSignRequest.setDocuments(documentList);

        Observable<OneShotIssueAndSignResponse> oneshoIssueAndSignObservable =
                TopApiClient.getInstance().getApiInterface().oneShotIssueAndSign(taskId, sessionHeader, issueAndSignRequest);

        disposables.add(oneshoIssueAndSignObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> processRunning.setValue(true))
                .doOnTerminate(() -> processRunning.setValue(false))
                .subscribeWith(new DisposableObserver<OneShotIssueAndSignResponse>() {
                    @Override
                    public void onNext(OneShotIssueAndSignResponse signResponse) {
                        oneShotIssueAndSignResponse = signResponse;
                        currState = currState.getChild();
                        // Records in shared preferences that services need refreshing before the
                        // next node is posted.
                        Prefs.putBoolean("refresh_services", true);
                        goToState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorBuilder errorBuilder = new ErrorBuilder(e);
                        TopErrorResponse error = (TopErrorResponse) errorBuilder.buildResponseError(TopErrorResponse.class);
                        errorMessage.setValue(error);
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void setMasterToken(String masterToken) {
        this.masterToken = masterToken;
    }

    public String getMasterToken() {
        return masterToken;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Disposes every pending request so no callback writes to LiveData after the view model is
        // gone.
        disposables.clear();

    }

    /**
     * Constant names must equal the task names the server returns, because getSection resolves
     * them with valueOf; init is also used directly to reach the WELCOME node.
     */
    private enum SECTION {
        init, persondata, webid, oneshot, setPin, otp, enrollment, remotesign
    }

}
