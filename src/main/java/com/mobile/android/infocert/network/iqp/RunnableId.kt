/*
 * Holds runnable identifier strings; IQP_SIMPLE_DATA carries plain simple, without the iqp prefix
 * the others use.
 */
package com.mobile.android.infocert.network.iqp

enum class RunnableId(val value: String) {
    OCR_SINGLE_EVIDENCE("ocr-single-evidence"),
    IQP_NFC_DATA("iqp-nfc-data"),
    IQP_UPDATE_ORIGINAL_PERSON("iqp-update-original-person"),
    IQP_SIMPLE_DATA("simple"),
    IQP_UPLOAD_EVIDENCE("iqp-upload-evidence")
}
