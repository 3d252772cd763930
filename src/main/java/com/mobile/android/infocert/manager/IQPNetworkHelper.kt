/*
 * Sends each SPID onboarding action for the one process instance given at construction. Every
 * public method picks a RunnableId, a RoutingKey and a payload. The evidence uploads first go
 * through upload, which derives the category and content type from the evidence type and wraps the
 * base64 content. All paths end in send, which builds the IQPRequest and returns the gateway's
 * Observable of IQPResponse.
 */
package com.mobile.android.infocert.manager

import com.mobile.android.infocert.network.NetworkManager
import com.mobile.android.infocert.network.iqp.EvidenceRequestParams
import com.mobile.android.infocert.network.iqp.NFCData
import com.mobile.android.infocert.network.iqp.RoutingKey
import com.mobile.android.infocert.network.iqp.RunnableId
import com.mobile.android.infocert.network.request.IQPRequest
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData
import com.mobile.android.infocert.network.response.IQPResponse
import io.reactivex.Observable

/**
 * The SPID onboarding's actions on its IQP process instance, each sent through the gateway
 * (PUT iqp/process/instance/action).
 */
class IQPNetworkHelper(private val processInstanceId: String) {

    /**
     * Only the ID front takes its type from the caller. The ID back and both TS sides are always
     * sent as IDENTITY_CARD, which falls into the else branch of upload and yields category
     * IDENTITY with an image content type.
     */
    fun uploadWithOcrIDFront(base64: String, type: EvidenceRequestParams.Type) =
        upload(RunnableId.OCR_SINGLE_EVIDENCE, RoutingKey.UPLOAD_WITH_OCR_ID_FRONT, EvidenceRequestParams.Name.ID_FRONT, type, base64)

    fun uploadWithOcrIDBack(base64: String) =
        upload(RunnableId.OCR_SINGLE_EVIDENCE, RoutingKey.UPLOAD_WITH_OCR_ID_BACK, EvidenceRequestParams.Name.ID_BACK, EvidenceRequestParams.Type.IDENTITY_CARD, base64)

    fun uploadWithOcrTSFront(base64: String) =
        upload(RunnableId.OCR_SINGLE_EVIDENCE, RoutingKey.UPLOAD_WITH_OCR_TS_FRONT, EvidenceRequestParams.Name.TS_FRONT, EvidenceRequestParams.Type.IDENTITY_CARD, base64)

    fun uploadWithOcrTSBack(base64: String) =
        upload(RunnableId.OCR_SINGLE_EVIDENCE, RoutingKey.UPLOAD_WITH_OCR_TS_BACK, EvidenceRequestParams.Name.TS_BACK, EvidenceRequestParams.Type.IDENTITY_CARD, base64)

    /**
     * The selfie and the video use IQP_UPLOAD_EVIDENCE, not the OCR runnable that the document
     * sides use.
     */
    fun uploadSelfie(base64: String) =
        upload(RunnableId.IQP_UPLOAD_EVIDENCE, RoutingKey.UPLOAD_SELFIE, EvidenceRequestParams.Name.SELFIE, EvidenceRequestParams.Type.SELFIE, base64)

    fun uploadVideo(base64: String) =
        upload(RunnableId.IQP_UPLOAD_EVIDENCE, RoutingKey.UPLOAD_VIDEO, EvidenceRequestParams.Name.VIDEO, EvidenceRequestParams.Type.VIDEO, base64)

    /**
     * Each non-upload action fills one field of ActionRequestData and leaves the others null.
     */
    fun sendNFCData(data: NFCData) =
        send(RunnableId.IQP_NFC_DATA, RoutingKey.SEND_NFC_DATA, ActionRequestData().apply { nfcData = data })

    fun updatePersonData(person: ActionRequestData.PersonRequest) =
        send(RunnableId.IQP_UPDATE_ORIGINAL_PERSON, RoutingKey.UPDATE_PERSON_DATA, ActionRequestData().apply { this.person = person })

    /**
     * The two consent texts are sent as a list, text1 first and then text2.
     */
    fun sendConfirmRequestSPID(text1: String, text2: String) =
        send(RunnableId.IQP_SIMPLE_DATA, RoutingKey.UPLOAD_CONFIRM_REQUEST, ActionRequestData().apply { consents = listOf(text1, text2) })

    /**
     * Passing null data makes IQPRequest leave actionRequest null, so a reset carries no action
     * payload.
     */
    fun reset() = send(RunnableId.IQP_SIMPLE_DATA, RoutingKey.PROCESS_RESET, null)

    /**
     * Selfie, video and the documents' sides are evidence of the identity; the video goes as
     * video/mp4 of category OTHER.
     */
    private fun upload(runnableId: RunnableId, routingKey: RoutingKey, name: EvidenceRequestParams.Name,
                       type: EvidenceRequestParams.Type, base64: String): Observable<IQPResponse> {
        // Example: Type.SELFIE gives FACE_IMAGE with IMAGE, and Type.VIDEO gives VIDEO with VIDEO.
        // Any other type, such as IDENTITY_CARD, gives IDENTITY with IMAGE.
        val (category, contentType) = when (type) {
            EvidenceRequestParams.Type.SELFIE -> EvidenceRequestParams.Category.FACE_IMAGE to EvidenceRequestParams.ContentType.IMAGE
            EvidenceRequestParams.Type.VIDEO -> EvidenceRequestParams.Category.VIDEO to EvidenceRequestParams.ContentType.VIDEO
            else -> EvidenceRequestParams.Category.IDENTITY to EvidenceRequestParams.ContentType.IMAGE
        }
        return send(runnableId, routingKey, ActionRequestData().apply {
            // All six constructor arguments are Strings, so swapping two of them still compiles.
            // The order must stay name, contentType, type, category, format, content. The format
            // is always ELECTRONIC.
            evidenceRequest = ActionRequestData.EvidenceRequest(name.value, contentType.value, type.value, category.value,
                EvidenceRequestParams.Format.ELECTRONIC.value, base64)
        })
    }

    /**
     * The processInstanceId fixed at construction goes into every request, so one helper serves
     * exactly one process instance.
     */
    private fun send(runnableId: RunnableId, routingKey: RoutingKey, data: ActionRequestData?): Observable<IQPResponse> =
        NetworkManager.getInstance().ingaService.api
            .processIQPAction(IQPRequest(runnableId.value, processInstanceId, routingKey.value, data))
}
