package com.mobile.android.infocert.section.spidonboarding

import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.network.iqp.ErrorCode
import com.mobile.android.infocert.network.response.IQPResponse

class ErrorHelper {

    /**
     * Returns the message for the first error whose code matches an ErrorCode. Unknown codes and
     * VALIDATION_PERSON_FIELD are skipped. Null errors count as an empty list, and the generic
     * failure text is the fallback.
     */
    fun correctErrorMessage(response: IQPResponse): String {
        // retrieve error from the response
        for (notifyError in response.errors.orEmpty()) {
            val error = ErrorCode.values()
                .firstOrNull { it.value == notifyError.code }

            if (error != null) {
                // This when is an expression and must cover every ErrorCode, so adding a constant
                // needs a branch here.
                return when (error) {
                    ErrorCode.INSTANCE_NOT_FOUND -> App.context.getString(R.string.onboarding_error_dialog_msg)
                    ErrorCode.INVALID_STATE -> App.context.getString(R.string.onboarding_error_dialog_msg)
                    ErrorCode.ADR_INVALID_IMAGE -> App.context.getString(R.string.onboarding_error_wrong_document_dialog_msg)
                    ErrorCode.VALIDATION_PERSON_INVALID_ETSI_IDENTIFIER -> App.context.getString(R.string.onboarding_error_wrong_document_dialog_msg)
                    ErrorCode.VALIDATION_PERSON_FIELD -> {
                        // skip this error and look at the next one
                        continue
                    }
                }
            }
        }

        // if there is any other error we need to return a generic message
        return App.context.getString(R.string.failure)
    }

}
