/*
 * Holds routing key strings for process actions: OCR uploads for the front and back of two
 * documents, selfie and video uploads, NFC data, reset, person update and a confirmation.
 */
package com.mobile.android.infocert.network.iqp

enum class RoutingKey(val value: String) {
    UPLOAD_WITH_OCR_ID_FRONT("uploadWithOcr-idFront"),
    UPLOAD_WITH_OCR_ID_BACK("uploadWithOcr-idBack"),
    UPLOAD_WITH_OCR_TS_FRONT("uploadWithOcr-tsFront"),
    UPLOAD_WITH_OCR_TS_BACK("uploadWithOcr-tsBack"),
    UPLOAD_SELFIE("upload-selfie"),
    UPLOAD_VIDEO("upload-video"),
    SEND_NFC_DATA("sendNfcData"),
    PROCESS_RESET("processReset"),
    UPDATE_PERSON_DATA("updatePersonData"),
    UPLOAD_CONFIRM_REQUEST("consensiEvidence")
}
