/*
 * Drives RegistrationActivity under Robolectric through its fragment steps, finding each step by
 * fragment tag and filling its views as a user would. registerPersonData logs in through the
 * network API and asks LocalGateway for a process token. It then launches the activity with that
 * token and walks the welcome, consent and four personal data steps. From there the tests go on to
 * the signed contract or through the web identification screen. The activity field is set by
 * registerPersonData, and step, pick and proceed all read it. They also pump the main looper, so
 * views, listeners and asynchronous results show up before the next lookup.
 */
package com.mobile.android.infocert.section.registration

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.mobile.android.infocert.App
import com.mobile.android.infocert.LocalGateway
import com.mobile.android.infocert.R
import com.mobile.android.infocert.network.NetworkManager
import com.mobile.android.infocert.network.request.LoginRequest
import com.mobile.android.infocert.section.registration.ui.RegistrationActivity
import com.mobile.android.infocert.section.registration.viewmodel.RegistrationViewModel
import com.mobile.android.infocert.util.AuthenticationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.top.com.toplibrary.TopApiClient
import sdk.top.com.toplibrary.api.persondata.Person
import sdk.top.com.toplibrary.api.persondata.PersonDataUpdateRequest
import sdk.top.com.toplibrary.api.persondata.PersonalData
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RegistrationActivityTest {

    /**
     * Set only by registerPersonData, and step reads its fragment manager, so registerPersonData
     * must run before any step lookup.
     */
    private lateinit var activity: RegistrationActivity

    /**
     * Polls condition and, after each 20 ms sleep, lets 50 ms of main-looper time pass so posted
     * work and results delivered to the main thread can run. If condition is still false after 10
     * seconds of wall-clock time, check throws an IllegalStateException naming what.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /**
     * Waits until the fragment with this tag exists and has a created view, then returns that
     * view. A tag the activity never adds makes this time out after 10 seconds.
     */
    private fun step(tag: String): View {
        waitFor(tag) { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    /**
     * Sets the whole text at once with no looper idle, so the error checks that follow a call rely
     * on the field reacting synchronously to setText.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Picks the spinner row whose label is [label] (row 0 is the hint). */
    private fun View.pick(id: Int, label: String) {
        // Each spinner field is a wrapper view that holds the actual Spinner under the id spinner.
        val spinner = findViewById<View>(id).findViewById<Spinner>(R.id.spinner)
        // first throws NoSuchElementException when no adapter item has this label, which fails the
        // test at the field that lacks it.
        val row = (0 until spinner.adapter.count).first { spinner.adapter.getItem(it)?.toString() == label }
        // The index found in the adapter is shifted by one because of the hint row: a label at
        // adapter index 2 is selected as position 3.
        spinner.setSelection(row + 1)
        // Idles so the item-selected callback runs before the next field is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    private fun View.proceed() {
        // Waits up to 10 seconds for continueButton to become VISIBLE, clicks it and gives the
        // looper 50 ms; the next step lookup does its own waiting.
        waitFor("continue") { findViewById<Button>(R.id.continueButton).visibility == View.VISIBLE }
        findViewById<Button>(R.id.continueButton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /** Logs in, opens a TOP process and goes from the welcome through the person data; returns the master token. */
    private fun registerPersonData(webId: Boolean): String {
        val gateway = LocalGateway.server
        val api = NetworkManager.getInstance().ingaService.api
        // Logs in synchronously with blockingFirst and stores the response body as the logged-in
        // session. The !! calls fail the test at once on a missing response or body.
        AuthenticationManager.getInstance().setAsLogged(api.login(LoginRequest.Builder.create("mario.rossi", "Password1")).blockingFirst().response()!!.body()!!)
        // webId selects the kind of process the gateway opens; the test passing true continues to
        // the web identification step, and the one passing false continues to the contract steps.
        val token = gateway.top.process(webId)
        // The token travels as the KEY_TOKEN extra, and setup drives the activity to the resumed
        // state before any step is looked up.
        activity = Robolectric.buildActivity(RegistrationActivity::class.java,
            Intent(App.context, RegistrationActivity::class.java).putExtra(RegistrationActivity.KEY_TOKEN, token)).setup().get()

        step("welcome_tag").proceed()
        // One click ticks the data-collection checkbox; a second click would untick it.
        step("data_collect_tag").apply { findViewById<CheckBox>(R.id.checkBox).performClick() }.proceed()

        step("personal_data_step_one").apply {
            // Waiting for the gender spinner's item-selected listener keeps the picks below from
            // running before the step has bound its spinners.
            waitFor("person data") { findViewById<View>(R.id.genderSpinner).findViewById<Spinner>(R.id.spinner).onItemSelectedListener != null }
            type(R.id.name, "Mario")
            type(R.id.surname, "Rossi")
            pick(R.id.genderSpinner, "Maschio")
            type(R.id.birthdate, "1/1/1980")
            pick(R.id.countryOfbirthSpinner, "Italia")
            pick(R.id.birthProvinceSpinner, "Roma")
            type(R.id.birthPlace, "Roma")
            pick(R.id.citizenshipSpinner, "Italia")
            type(R.id.taxpayerIdentificationNumber, "RSSMRA80A01H501X")
            // The first fiscal code must raise the invalid-code error and the second must clear
            // it, so the wrapper's error has to follow every text change.
            assertEquals(activity.getString(R.string.registration_invalid_fiscal_code),
                findViewById<TextInputLayout>(R.id.taxpayerIdentificationNumberWrapper).error)
            type(R.id.taxpayerIdentificationNumber, "RSSMRA80A01H501U")
            assertNull(findViewById<TextInputLayout>(R.id.taxpayerIdentificationNumberWrapper).error)
        }.proceed()

        step("personal_data_step_two").apply {
            // Typing and then clearing the field is what makes the empty value show the email
            // validation error checked below.
            type(R.id.mail, "x")
            type(R.id.mail, "")
            assertEquals(activity.getString(R.string.registration_email_validation), findViewById<TextInputLayout>(R.id.mailInputLayout).error)
            type(R.id.mail, "mario.rossi@example.com")
            type(R.id.phone, "3331234567")
        }.proceed()

        step("personal_data_step_three").apply {
            type(R.id.address, "Via Roma")
            type(R.id.streetNumber, "1")
            type(R.id.city, "Roma")
            type(R.id.postalCode, "00100")
            pick(R.id.countrySpinner, "Italia")
            pick(R.id.provinceSpinner, "Roma")
        }.proceed()

        step("personal_data_step_four").apply {
            pick(R.id.issueCountrySpinner, "Italia")
            pick(R.id.documentTypeSpinner, "Carta d'identità")
            pick(R.id.issueProvinceSpinner, "Roma")
            pick(R.id.issuedBySpinner, "Comune")
            type(R.id.issuePlace, "Roma")
            type(R.id.documentNumber, "CA00000AA")
            type(R.id.dateOfIssue, "1/1/2020")
            type(R.id.expirationDate, "1/1/2030")
        }.proceed()
        // The token is returned so the caller can ask the gateway for the OTP of this same
        // process.
        return token
    }

    /**
     * Waits for the contract step's name view to be filled from the sent person data, then checks
     * that it shows the typed name and surname in upper case. It returns the view so callers can
     * proceed.
     */
    private fun contractInformation() = step("oneshop_step_one").apply {
        waitFor("contract information") { findViewById<TextView>(R.id.name).text.isNotEmpty() }
        assertEquals("MARIO ROSSI", findViewById<TextView>(R.id.name).text.toString())
    }

    @Test
    fun registrationFromWelcomeToSignedContract() {
        // false opens a process without web identification, so the contract steps follow the
        // person data.
        val token = registerPersonData(false)
        contractInformation().proceed()

        step("oneshop_step_two").apply {
            // Only the CheckBox children of the statements container are clicked, and any other
            // child views are skipped.
            val statements = findViewById<LinearLayout>(R.id.statementsContainer)
            (0 until statements.childCount).map { statements.getChildAt(it) }.filterIsInstance<CheckBox>().forEach { it.performClick() }
        }.proceed()

        step("oneshop_step_three").apply {
            // The text reporting page 1 of 1 shows the contract has loaded. Every child of the
            // checkbox container is then clicked, and the cast fails if any of them is not a
            // CheckBox.
            waitFor("contract") { findViewById<TextView>(R.id.pdfView).text.contains("page 1 / 1") }
            val boxes = findViewById<LinearLayout>(R.id.checkBoxContainer)
            (0 until boxes.childCount).forEach { (boxes.getChildAt(it) as CheckBox).performClick() }
        }.proceed()

        step("set_pin").apply { type(R.id.pinInput, "12345678") }.proceed()
        // back from the confirmation, the PIN step shows the PIN typed
        step("confirm_pin")
        // Back from confirm_pin must return to set_pin, and proceeding again must reopen
        // confirm_pin for the mismatch check.
        activity.onBackPressed()
        step("set_pin").apply { assertEquals("12345678", findViewById<EditText>(R.id.pinInput).text.toString()) }.proceed()
        step("confirm_pin").apply {
            // A PIN that differs from the first one must show the mismatch error before the
            // matching PIN is typed.
            type(R.id.pinInput, "12345670")
            assertEquals(activity.getString(R.string.top_oneshot_set_signature_pin_2_signature_pin_error),
                findViewById<TextInputLayout>(R.id.pinWrapper).error)
            type(R.id.pinInput, "12345678")
        }.proceed()
        // The OTP is read from the gateway for this process's token rather than typed as a fixed
        // value.
        step("otp").apply { type(R.id.otpInput, LocalGateway.server.top.otp(token)) }.proceed()

        step("process_result").apply {
            val files = findViewById<LinearLayout>(R.id.filesContainer)
            assertEquals("Signed contract", (files.getChildAt(0) as TextView).text.toString())
            // Clicking the first file opens the viewer fragment tagged pdf, which the wait below
            // looks for.
            files.getChildAt(0).performClick()
        }
        waitFor("signed contract") { activity.supportFragmentManager.findFragmentByTag("pdf") != null }
        // the file the viewer shows: the view model's application may be an earlier test's (its factory keeps the first)
        val signed = ViewModelProvider(activity).get(RegistrationViewModel::class.java).pdfContentFile.value!!.file.readText(Charsets.ISO_8859_1)
        // ISO_8859_1 maps each byte to one char, so the PDF's binary bytes cannot break the
        // decoding before the text search.
        assertTrue(signed.contains("Signed by MARIO ROSSI"))
    }

    @Test
    fun personDataSentAgainAfterAFailureKeepsItsCountries() {
        LocalGateway.server.url()
        val data = PersonalData().apply { birthCountry = "IT"; citizenship = "IT" }
        val request = PersonDataUpdateRequest().apply { person = Person().apply { personalData = data } }
        // the request is made, not sent: as after a failure, the same request goes again
        TopApiClient.getInstance().apiInterface.personDataUpdate("COP session", "task", request)
        // Building the same request twice checks that building does not rewrite the shared
        // PersonalData; both countries must still read IT afterwards.
        TopApiClient.getInstance().apiInterface.personDataUpdate("COP session", "task", request)
        assertEquals("IT" to "IT", data.birthCountry to data.citizenship)
    }

    @Test
    fun registrationThroughWebIdToContractInformation() {
        // Granted on the shadow Application before the flow starts, so the web identification
        // screen finds the camera, audio and storage permissions already held.
        shadowOf(App.context as Application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS)
        registerPersonData(true)

        // The tag is spelled as the code under test spells it, and changing it here alone would
        // make this lookup time out.
        step("registartion_web_id").apply {
            waitFor("video session") { findViewById<View>(R.id.webidWaitView).visibility == View.GONE }
            assertEquals(View.GONE, findViewById<Button>(R.id.goForward).visibility)
            // goForward stays hidden until the call is ended through the one view whose text is
            // End call; single fails if that text matches zero views or several.
            ArrayList<View>().also { findViewsWithText(it, "End call", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
            assertEquals(View.VISIBLE, findViewById<Button>(R.id.goForward).visibility)
            findViewById<Button>(R.id.goForward).performClick()
        }
        contractInformation()
    }
}
