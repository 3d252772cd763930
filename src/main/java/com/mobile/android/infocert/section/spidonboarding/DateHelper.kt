/*
 * Converts date strings between the three patterns in the companion object: eight-digit yyyyMMdd
 * chip values, day-first dd/MM/yyyy values and yyyy-MM-dd values, and checks whether a yyyy-MM-dd
 * birth date lies at least 18 years back. Six-digit chip values are first widened to eight digits
 * by the normalize methods and then passed to getCorrectFormatFrom. Each method builds its own
 * SimpleDateFormat, and the class has no fields, so no formatter state is kept between calls.
 */
package com.mobile.android.infocert.section.spidonboarding

import android.text.TextUtils
import android.util.Log
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragmentViewModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DateHelper {

    fun getCorrectFormat(dateValue: Date): String {
        Log.d(OnBoardingFragmentViewModel.TAG, "getting correct format from date=$dateValue")
        val formatter = SimpleDateFormat(formatDateIQP)
        return formatter.format(dateValue)
    }

    /**
     * Parses yyyyMMdd and prints yyyy-MM-dd, so 19850312 becomes 1985-03-12; a ParseException from
     * parse is not caught here and reaches the caller.
     */
    fun getCorrectFormatFrom(dateRawValue: String): String {
        val parser = SimpleDateFormat(formatDateFromChipNewFormat)
        val formatter = SimpleDateFormat(formatDateIQP)
        val dateParsed = parser.parse(dateRawValue)
        return dateParsed?.let { formatter.format(it) } ?: ""
    }

    /**
     * A six-digit birthday such as 850312 becomes 19850312 and then 1985-03-12, while 050312
     * becomes 2005-03-12.
     */
    fun getCorrectBirthdayFormatFrom(dateRawValue: String): String {
        val normalizedDate = getNormalizedBirthdayStringFormatFromChip(dateRawValue)
        return getCorrectFormatFrom(normalizedDate)
    }

    fun getCorrectExpiryFormatFrom(dateRawValue: String): String {
        val normalizedDate = getNormalizedExpiryStringFormatFromChip(dateRawValue)
        return getCorrectFormatFrom(normalizedDate)
    }

    fun getNormalizedBirthdayStringFormatFromChip(dateRawValue: String): String {
        if (dateRawValue.length == 8) {
            // date is already in the correct format
            return dateRawValue
        }

        // two-digit year: 20..99 becomes 19xx, anything lower becomes 20xx
        val first2numbers = dateRawValue.subSequence(0, 2).toString().toInt()
        // The input needs at least two leading digits, because subSequence or toInt throws on a
        // shorter or non-numeric prefix.
        return if (first2numbers >= 20) {
            "19$dateRawValue"
        } else {
            "20$dateRawValue"
        }
    }

    fun getNormalizedExpiryStringFormatFromChip(dateRawValue: String): String {
        if (dateRawValue.length == 8) {
            // date is already in the correct format
            return dateRawValue
        }

        // Any length other than 8 gets the 20 prefix, so 301231 becomes 20301231 and then
        // 2030-12-31.
        return "20$dateRawValue"
    }

    /**
     * Turns dd/MM/yyyy into yyyy-MM-dd, so 25/12/1990 becomes 1990-12-25; empty input gives an
     * empty string and unparsable input comes back unchanged, so callers can receive either
     * pattern.
     */
    fun getCorrectFormat(dateValue: String): String {
        Log.d(OnBoardingFragmentViewModel.TAG, "getting correct format from dateValue=$dateValue")

        if (TextUtils.isEmpty(dateValue)) {
            return ""
        }

        val parser = SimpleDateFormat(formatDateUI)
        return try {
            val dateParsed = parser.parse(dateValue)
            val formatter = SimpleDateFormat(formatDateIQP)
            dateParsed?.let { formatter.format(it) } ?: ""
        } catch (e: ParseException) {
            Log.e(OnBoardingFragmentViewModel.TAG, "Error on parsing date: $dateValue", e)
            dateValue
        }
    }

    /**
     * Works in the reverse direction to getCorrectFormat(String): it tries yyyy-MM-dd, then
     * yyMMdd, and prints dd/MM/yyyy, so 1990-12-25 or 901225 becomes 25/12/1990; if both parses
     * fail, the input is returned as it was.
     */
    fun getFormFormat(dateValue: String): String {
        var parser: SimpleDateFormat
        var dateParsed: Date?
        try {
            parser = SimpleDateFormat(formatDateIQP)
            dateParsed = parser.parse(dateValue)
        } catch (e: ParseException) {
            Log.d(OnBoardingFragmentViewModel.TAG, "Error on parsing date: $dateValue", e)
            try {
                // yyMMdd resolves the two-digit year relative to the current date, not with the
                // fixed 19/20 split used by getNormalizedBirthdayStringFormatFromChip.
                parser = SimpleDateFormat("yyMMdd")
                dateParsed = parser.parse(dateValue)
            } catch (e: ParseException) {
                Log.e(OnBoardingFragmentViewModel.TAG, "Error on parsing date: $dateValue", e)
                return dateValue
            }
        }

        val formatter: SimpleDateFormat = SimpleDateFormat(formatDateUI)
        return dateParsed?.let { formatter.format(it) } ?: ""
    }

    /**
     * The full date is compared, so a person turns 18 on their 18th birthday. Null or unparsable
     * input gives false.
     */
    fun isMoreThen18YearsOld(dateOfBirth: String?): Boolean {
        if (dateOfBirth == null) {
            return false
        }

        return try {
            // A null result from parse also gives false.
            val format = SimpleDateFormat(formatDateIQP).parse(dateOfBirth) ?: return false
            val dob = Calendar.getInstance()
            dob.time = format
            val today = Calendar.getInstance()
            today.time = Date()
            // The threshold is now minus 18 years, and the birth date parses to midnight, so on
            // the birthday itself the birth date is not after the threshold and the result is
            // true.
            today.add(Calendar.YEAR, -18)
            !dob.after(today)
        } catch (e: ParseException) {
            Log.e(OnBoardingFragmentViewModel.TAG, "Error on parsing date: $dateOfBirth", e)
            false
        }
    }

    companion object {
        /**
         * The target pattern of the chip and UI conversions, and the only pattern accepted by
         * isMoreThen18YearsOld.
         */
        const val formatDateIQP = "yyyy-MM-dd"
        /**
         * The input pattern of getCorrectFormat(String) and the output pattern of getFormFormat.
         */
        const val formatDateUI = "dd/MM/yyyy"
        /**
         * The normalize methods produce this pattern before getCorrectFormatFrom parses it.
         */
        const val formatDateFromChipNewFormat = "yyyyMMdd"
    }

}
