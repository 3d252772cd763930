/*
 * Builds the in-review screen rows, but only once a sent date is supplied. init publishes an empty
 * list. setEvidenceSentDate swaps in the full list: image, title, two texts and a date row between
 * spacers. formatDate turns a timestamp string into the device's long-date, short-time form, and
 * returns the input unchanged when it cannot be parsed.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.intros

import android.app.Application
import android.graphics.Typeface
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.mobile.android.infocert.App
import com.mobile.android.infocert.R
import com.mobile.android.infocert.section.spidonboarding.GenericOnBoardingStep
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragmentViewModel
import com.mobile.android.infocert.section.spidonboarding.ui.cells.EmptyVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageTextVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.TextVM
import com.mobile.android.infocert.section.spidonboarding.ui.recyclerviewsupport.RecyclerViewViewModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class OnBoardingInReviewViewModel(application: Application) : OnBoardingFragmentViewModel(application) {
    val step = GenericOnBoardingStep.IN_REVIEW

    init {
        // Starts empty so observers see no rows before setEvidenceSentDate is called.
        items.value = arrayListOf()
    }

    /**
     * Replaces the whole list on each call; nothing is appended, so repeated calls just rebuild
     * the same rows with the new date.
     */
    fun setEvidenceSentDate(evidenceSentDate: String?) {
        items.value = arrayListOf<RecyclerViewViewModel>(
            // ----------------------------
            // Spacing
            EmptyVM(121),
            // Image
            ImageVM(
                imageDrawable = ContextCompat.getDrawable(App.context, R.drawable.ic_infocertid)
            ),
            // Spacing
            EmptyVM(48),
            // Title
            TextVM(
                text = App.context.getString(R.string.onboarding_spid_service_in_progress_lbl_subtitle_text),
                textColor = ContextCompat.getColor(App.context, R.color.secondary_30),
                textAlignment = View.TEXT_ALIGNMENT_CENTER,
                spTextSize = 28f,
                typeface = Typeface.create("Roboto-Bold", Typeface.BOLD),
                spLetterSpacing = 0.01f
            ),
            // Spacing sm
            EmptyVM(12),
            // Text 1
            TextVM(
                text = App.context.getString(R.string.onboarding_spid_report_lbl_subtitle_1),
                textAlignment = View.TEXT_ALIGNMENT_CENTER,
                textColor = ContextCompat.getColor(App.context, R.color.black),
                spTextSize = 14f,
                spLineSpacingExtra = 6,
                typeface = Typeface.create("Roboto-Regular", Typeface.NORMAL),
                spLetterSpacing = -0.02f
            ),
            // Spacing sm
            EmptyVM(40),
            // Text Date
            ImageTextVM(formatDate(evidenceSentDate)),
            // Spacing sm
            EmptyVM(40),
            // Text 2
            TextVM(
                text = App.context.getString(R.string.onboarding_spid_report_lbl_subtitle_2),
                textAlignment = View.TEXT_ALIGNMENT_CENTER,
                textColor = ContextCompat.getColor(App.context, R.color.black),
                spTextSize = 14f,
                spLineSpacingExtra = 6,
                typeface = Typeface.create("Roboto-Regular", Typeface.NORMAL),
                spLetterSpacing = -0.02f
            ),
            // Spacing
            EmptyVM()
        )
    }

    /**
     * null gives an empty string; any other input is either reformatted or returned as is.
     */
    fun formatDate(dateString: String?): String {
        if (dateString == null) return ""

        return try {
            // Four-digit year, month, day, a literal T and 24-hour time with milliseconds, with no
            // zone field, so the value is read in the device's default time zone.
            val string = "yyyy-MM-dd'T'HH:mm:ss.SSS"
            // Built with the default locale and, as DateFormat does by default, lenient:
            // out-of-range fields roll over, so month 13 becomes January of the next year.
            // parse(String) reads from the start and ignores trailing text such as a zone suffix.
            val sdf = SimpleDateFormat(string)

            // The elvis branch returns the raw input if parse yields null; a malformed prefix
            // throws ParseException instead.
            sdf.parse(dateString)?.let {
                // LONG date and SHORT time in the device locale, so the wording and field order
                // depend on the device language.
                SimpleDateFormat.getDateTimeInstance(
                    SimpleDateFormat.LONG,
                    SimpleDateFormat.SHORT,
                    Locale.getDefault()
                ).format(it)
            } ?: dateString
        } catch (e: ParseException) {
            Log.d(TAG, "Error on parsing date: $dateString")
            // Unparseable input is shown to the user exactly as received.
            dateString
        }
    }
}
