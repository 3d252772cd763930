/*
 * Finds the first OCR validation whose field name equals name and whose check passed. If no entry
 * matches, it logs the whole response as an error and still returns null, so callers must handle
 * null.
 */
package com.mobile.android.infocert.section.spidonboarding

import android.util.Log

import com.mobile.android.infocert.network.response.IQPResponse
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragmentViewModel

fun IQPResponse.ocrField(name: String) =
    data.ocrValidations.find { it.field.name == name && it.isPassed }
        .also {
            if(it == null)
                Log.e(OnBoardingFragmentViewModel.TAG, "Error by missing document number $name with validation passed: $this")
        }
