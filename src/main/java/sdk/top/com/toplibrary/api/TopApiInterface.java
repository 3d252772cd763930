/*
 * Declares the SDK's remote calls as RxJava Observables, one method per operation, grouped into a
 * generic content fetch and the process, person data, web id and one-shot steps. Each typed method
 * emits a Gson-mapped response class. The getContent methods instead emit the raw okhttp
 * ResponseBody, which the caller reads itself. Every method except the two getContent overloads
 * and processStart takes a processId next to the token, so a process id must be in hand before any
 * of those steps can be called.
 */
package sdk.top.com.toplibrary.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import sdk.top.com.toplibrary.api.oneshot.request.IssueAndSignRequest;
import sdk.top.com.toplibrary.api.oneshot.request.OneShotRegisterRequest;
import sdk.top.com.toplibrary.api.oneshot.response.OneShotIssueAndSignResponse;
import sdk.top.com.toplibrary.api.oneshot.response.OneShotRegisterResponse;
import sdk.top.com.toplibrary.api.oneshot.response.OneShotSendOtpResponse;
import sdk.top.com.toplibrary.api.oneshot.response.OneShotStartResponse;
import sdk.top.com.toplibrary.api.persondata.PersonDataEndResponse;
import sdk.top.com.toplibrary.api.persondata.PersonDataStartResponse;
import sdk.top.com.toplibrary.api.persondata.PersonDataUpdateRequest;
import sdk.top.com.toplibrary.api.persondata.PersonDataUpdateResponse;
import sdk.top.com.toplibrary.api.process.ProcessInfoResponse;
import sdk.top.com.toplibrary.api.process.ProcessStartResponse;
import sdk.top.com.toplibrary.api.webid.WebIdDequeueResponse;
import sdk.top.com.toplibrary.api.webid.WebIdDossierResponse;
import sdk.top.com.toplibrary.api.webid.WebIdPollResponse;
import sdk.top.com.toplibrary.api.webid.WebIdQueueResponse;
import sdk.top.com.toplibrary.api.webid.WebIdStartResponse;

public interface TopApiInterface {

    /**
     * The subscriber owns the emitted ResponseBody and must close it after reading, as okhttp
     * requires, or the underlying connection is not released.
     */
    Observable<ResponseBody> getContent(String url);

    /**
     * Same raw-body fetch as the overload above, with a token as an extra first argument.
     */
    Observable<ResponseBody> getContent(String token, String url);

    /****************process****************/

    Observable<ProcessStartResponse> processStart(String token);

    Observable<ProcessInfoResponse> processInfo(String token, String processId);

    /**************persondata**************/

    Observable<PersonDataStartResponse> personDataStart(String token, String processId);

    /**
     * The only person data call with a request body: a PersonDataUpdateRequest holding the Person
     * and four per-section flags.
     */
    Observable<PersonDataUpdateResponse> personDataUpdate(String token, String processId, PersonDataUpdateRequest updateRequest);

    Observable<PersonDataEndResponse> persondataEnd(String token, String processId);

    /****************webid*****************/

    Observable<WebIdStartResponse> webIdStart(String token, String processId);

    Observable<WebIdDossierResponse> webIdDossier(String token, String processId);

    Observable<WebIdPollResponse> webIdPool(String token, String processId);

    Observable<WebIdQueueResponse> webIdQueue(String token, String processId);

    Observable<WebIdDequeueResponse> webIdDequeue(String token, String processId);

    /***************oneshot****************/

    Observable<OneShotStartResponse> oneshotStart(String token, String processId);

    /**
     * oneshotRegister and oneShotIssueAndSign are the two one-shot calls that carry a request
     * object; the other one-shot calls take only token and processId.
     */
    Observable<OneShotRegisterResponse> oneshotRegister(String token, String processId, OneShotRegisterRequest registerRequest);

    Observable<OneShotSendOtpResponse> oneshotSendOtp(String token, String processId);

    Observable<OneShotIssueAndSignResponse> oneShotIssueAndSign(String token, String processId, IssueAndSignRequest issueAndSignRequest);

}
