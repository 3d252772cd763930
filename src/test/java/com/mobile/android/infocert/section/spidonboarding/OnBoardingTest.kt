/*
 * Runs the SPID onboarding screens under Robolectric by calling the cell view models' callbacks
 * directly. The tests check both the sequence of shown steps and what the IQP side of LocalGateway
 * received. Each path first sets chain to the expected step names, and each next call acts on step
 * at and waits for the following step, so it advances exactly one step. Document photos are
 * written as QR-code JPEGs under the names DocCapture uses, and SDK outputs reach the activity
 * through onActivityResult. login and endProcess wrap every test with a fresh session and a
 * cleared AccountProviderKotlin singleton.
 */
package com.mobile.android.infocert.section.spidonboarding

import com.mobile.android.infocert.loginAsTheApp
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.google.gson.JsonObject
import com.mobile.android.infocert.App
import com.mobile.android.infocert.AppAuthenticatorAccountManager
import com.mobile.android.infocert.LocalGateway
import com.mobile.android.infocert.newProcess
import com.mobile.android.infocert.authenticator.AccountProviderKotlin
import com.mobile.android.infocert.authenticator.getOnboardingSpidStep
import com.mobile.android.infocert.network.NetworkManager
import com.mobile.android.infocert.section.spidonboarding.ui.OnBoardingActivity
import com.mobile.android.infocert.section.spidonboarding.ui.baseonboarding.OnBoardingFragment
import com.mobile.android.infocert.section.spidonboarding.ui.cells.AutoCompleteVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ButtonVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ChooseVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.ImageTextVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.InputVM
import com.mobile.android.infocert.section.spidonboarding.ui.cells.StartStackViewVM
import com.mobile.android.infocert.util.AuthenticationManager
import io.reactivex.plugins.RxJavaPlugins
import it.ixritia.doccapturesdk.models.common.DocCaptureDocType
import it.ixritia.doccapturesdk.models.output.DocCaptureDocument
import it.ixritia.doccapturesdk.models.output.DocCaptureDocumentMRZ
import it.ixritia.doccapturesdk.models.output.DocCaptureOutputObject
import it.ixritia.doccapturesdk.models.output.DocCaptureOutputStatus
import it.ixritia.edocidsdk.models.common.EDocIDTrustLevel
import it.ixritia.edocidsdk.models.common.Sex
import it.ixritia.edocidsdk.models.output.AdditionalInfo
import it.ixritia.edocidsdk.models.output.EDocIDDate
import it.ixritia.edocidsdk.models.output.EDocIDDocument
import it.ixritia.edocidsdk.models.output.EDocIDDocumentHolder
import it.ixritia.edocidsdk.models.output.EDocIDDocumentInfo
import it.ixritia.edocidsdk.models.output.EDocIDOutputObject
import it.ixritia.edocidsdk.models.output.EDocIDOutputStatus
import it.ixritia.edocidsdk.models.output.EDocIDPossibleOutputStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat

/**
 * The SPID onboarding from OnBoardingActivity, started as NavUtil.launchOnBoardingSpid starts it,
 * against the gateway and IQP stand-ins. The SDK screens stay behind the orchestrator's licence
 * gate: their results come to the activity as the SDKs deliver them (request code 777).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppAuthenticatorAccountManager::class], qualifiers = "w400dp-h4000dp")
class OnBoardingTest {

    private val server = LocalGateway.server
    private val app get() = App.context
    /**
     * Set in login to P followed by the account's identity id; tests that expect refusals replace
     * it with P-unknown before starting.
     */
    private lateinit var processId: String
    private lateinit var activity: OnBoardingActivity

    /** The login as LoginViewModel does it: session, stored account, token, identity and services. */
    @Before
    fun login() {
        newProcess()
        server.addUser("mario.rossi", "Password1", false)
        val api = NetworkManager.getInstance().ingaService.api
        loginAsTheApp("mario.rossi")
        val provider = AccountProviderKotlin.getInstance(app)
        // The same identity id goes into the provider and into processId, so the activity's
        // process extra matches what the server holds for this account.
        val identityId = api.account("mario.rossi").blockingFirst().identityId
        provider.setIdentityId(identityId)
        AuthenticationManager.getInstance().session.userAvailableServices = api.services("mario.rossi", "en").blockingFirst()
        processId = "P$identityId"
    }

    /** The session ends; the next test's provider is made on its own Application. */
    @After
    fun endProcess() {
        AuthenticationManager.getInstance().logout(false, AuthenticationManager.DeleteAccountReason.LOCAL_SESSION_EXPIRED)
        // The provider's private static instance field is nulled through reflection, so the next
        // getInstance builds a new provider instead of returning one bound to this test's
        // Application.
        AccountProviderKotlin::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Puts the process id, the optional evidence date and the waiting flag into the extras under
     * the keys passed here, then lets setup bring the activity to resumed.
     */
    private fun start(evidenceSentDate: String? = null, inWaiting: Boolean = false) {
        val intent = Intent(app, OnBoardingActivity::class.java).putExtras(Bundle().apply {
            putString("keyProcessInstanceId", processId)
            putString("keyEvidenceSentDate", evidenceSentDate)
            putBoolean("keyIsInWaiting", inWaiting)
        })
        activity = Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup().get()
    }

    /**
     * The fragment in the content container is the shown step, and its tag is compared with the
     * step enum names by next and the tests.
     */
    private val screen get() = activity.supportFragmentManager.findFragmentById(com.mobile.android.infocert.R.id.content) as OnBoardingFragment<*>
    /**
     * !! fails if the screen has not posted its cells yet, so callers read it only after a settle.
     */
    private val cells get() = screen.viewModel.items.value!!

    private fun settle(until: () -> Boolean) {
        // Up to 500 rounds of idling with 20 ms sleeps in between, which is roughly 10 seconds
        // plus idle time, and it returns as soon as until holds.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
        // On timeout the message names the shown step and lists each cell: an autocomplete as its
        // id with its choices, an input as id=value, and anything else by class name.
        throw AssertionError("still on ${screen.tag}: " + cells.joinToString { c -> (c as? AutoCompleteVM)?.let { it.id + it.array.toList() } ?: (c as? InputVM)?.let { it.id + "=" + it.value } ?: c.javaClass.simpleName })
    }

    /**
     * chain holds the expected order of step names, and at is the index of the step now shown.
     * JUnit makes a new instance for each test, so at starts at 0 every time.
     */
    private lateinit var chain: List<OnBoardingStep>
    private var at = 0

    /** Does [action] on the shown step's screen and waits for the next step of [chain]. */
    private fun next(action: () -> Unit) {
        // Waiting for the current step with its view created keeps the action from reaching the
        // previous screen's cells. The second wait fails if the action leads anywhere but the next
        // step in chain, including staying put.
        settle { screen.tag == chain[at].name && screen.view != null }
        action()
        settle { screen.tag == chain[at + 1].name }
        at++
    }

    /**
     * Looks for a checkBox inside each direct child of the screen's root, and filterNotNull drops
     * children without one, so indexes count only the boxes.
     */
    private fun checkBoxes() = (screen.view as ViewGroup).children.map { it.findViewById<View>(com.mobile.android.infocert.R.id.checkBox) }.filterNotNull().toList()
    /**
     * Calls the handler of the last button cell with a throwaway View, taking the screen's last
     * button as its continue button.
     */
    private fun tapContinue() = cells.filterIsInstance<ButtonVM>().last().onClick!!(View(activity))
    /**
     * Uses onChange when the input has one and otherwise onFocusLeave, and passes the field id and
     * value. first throws if no input has this id.
     */
    private fun type(id: String, value: String) = cells.filterIsInstance<InputVM>().first { it.id == id }.let { (it.onChange ?: it.onFocusLeave)!!(id, value) }
    /**
     * Retries inside settle until the autocomplete's choices contain label, since dependent lists
     * may fill only after their parent choice. onItemClick is called once, on the round that finds
     * the label.
     */
    private fun pick(id: String, label: String) = settle {
        cells.filterIsInstance<AutoCompleteVM>().first { it.id == id }.let { it.array.contains(label).also { found -> if (found) it.onItemClick!!(label) } }
    }

    /** A document side as DocCapture keeps it, its printed fields in a QR code the OCR stand-in reads. */
    private fun picture(type: DocCaptureDocType, vararg fields: String) {
        // The fields are joined by newlines into one QR payload and encoded as a 300 by 300 bit
        // matrix.
        val matrix = QRCodeWriter().encode(fields.joinToString("\n"), BarcodeFormat.QR_CODE, 300, 300)
        // Pixel index i is column i % 300 of row i / 300, so index 301 is column 1 of row 1; set
        // modules become black and the others white.
        val pixels = IntArray(300 * 300) { if (matrix[it % 300, it / 300]) Color.BLACK else Color.WHITE }
        // Saved at JPEG quality 100 under the document type's imageToCheckName in the app's files
        // directory.
        File(app.filesDir, type.imageToCheckName).outputStream()
            .use { Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    /**
     * Hands the SDK output to the activity as a RESULT_OK for its SDK request code, under the
     * outputObject extra.
     */
    private fun deliver(output: java.io.Serializable) =
        shadowOf(activity).callOnActivityResult(OnBoardingActivity.SDK_REQUEST_CODE, Activity.RESULT_OK, Intent().putExtra("outputObject", output))

    private fun captured(vararg types: DocCaptureDocType) = deliver(DocCaptureOutputObject(DocCaptureOutputStatus.OK, null, null, types.map {
        // Each type becomes one document with no images and an empty MRZ, and its front and back
        // flags follow the type's side.
        DocCaptureDocument(arrayListOf(), it.side == DocCaptureDocType.DocSide.FRONT, it.side == DocCaptureDocType.DocSide.BACK, false, DocCaptureDocumentMRZ(), it)
    }))

    /** The chip of Mario Rossi's document as eDocID reads it. */
    private fun chipRead(number: String, code: String) = deliver(EDocIDOutputObject(
        EDocIDOutputStatus().apply { status = EDocIDPossibleOutputStatus.OK_TRUST_LEVEL_REQUEST_REACHED },
        EDocIDTrustLevel.TRUST_LEVEL_3_DS_CERTIFICATE_AUTHENTICITY_VERIFICATION, EDocIDTrustLevel.TRUST_LEVEL_3_DS_CERTIFICATE_AUTHENTICITY_VERIFICATION,
        EDocIDDocument().apply {
            holder = EDocIDDocumentHolder().apply {
                name = "MARIO"; surname = "ROSSI"; sex = Sex.MALE; nationality = "ITA"
                dateOfBirth = EDocIDDate("850312", SimpleDateFormat("yyyy-MM-dd").parse("1985-03-12"))
            }
            info = EDocIDDocumentInfo().apply {
                // number and code come from the caller, so each path's document number and type
                // code reach the chip result the activity receives.
                this.number = number; setCode(code); issuingState = "ITA"
                dateOfExpiry = EDocIDDate("310520", SimpleDateFormat("yyyy-MM-dd").parse("2031-05-20"))
                additionalInfo = AdditionalInfo().apply { personalNumber = "RSSMRA85C12H501J"; permanentAddress = "VIA ROMA, 12" }
            }
        }))

    /** Start, choice of [flow] and its summary; its document's OCR screen comes next. */
    private fun startToOcr(flow: OnBoardingFlow) {
        // The expected chain is START and CHOOSE, then the flow's steps from firstStep, following
        // each step's next until it is null.
        chain = listOf(GenericOnBoardingStep.START, GenericOnBoardingStep.CHOOSE) + generateSequence(flow.firstStep) { it.next }
        start()
        // onClickFirst accepts the start; onClickSecond declines it, as the declining test shows.
        next { cells.filterIsInstance<StartStackViewVM>()[0].onClickFirst!!(View(activity)) }
        // On the choice screen the ID card is option 1 and the passport option 0.
        next { cells.filterIsInstance<ChooseVM>()[if (flow == OnBoardingFlow.ID) 1 else 0].onClick!!(View(activity)) }
        next { tapContinue() }
    }

    /** The filled personal data form, from the second document to the end: what both paths share. */
    private fun personalDataToCompleted() {
        next {
            // Picks go country, then subdivision, then city, and each pick waits for its label, so
            // a child list has time to fill after its parent is chosen.
            pick("birthCountry", "Italia"); pick("birthCountrySubdivision", "Roma"); pick("birthCity", "Roma")
            pick("addressCountry", "Italia"); pick("addressCountrySubdivision", "Roma"); pick("addressCity", "Roma")
            type("addressType", "VIA"); type("address", "ROMA"); type("addressNumber", "12"); type("addressPostCode", "00100")
            type("issuer", "Comune"); pick("issueCountrySubdivision", "Roma")
            tapContinue()
        }
        // Takes the first option on this choice screen, after which the health insurance card
        // capture follows.
        next { cells.filterIsInstance<ChooseVM>()[0].onClick!!(View(activity)) }
        // Both card sides are written before the capture step so the OCR can read them when the
        // capture result arrives.
        picture(DocCaptureDocType.HEALTH_INSURANCE_CARD_FRONT, "EXPIRY DATE=31/12/2029")
        picture(DocCaptureDocType.HEALTH_INSURANCE_CARD_BACK, "CARD NUMBER=80380001800303333018")
        next {
            // Continue opens the capture, and the result is delivered inside the same action, so
            // next waits for the step after the capture.
            tapContinue()
            captured(DocCaptureDocType.HEALTH_INSURANCE_CARD_FRONT, DocCaptureDocType.HEALTH_INSURANCE_CARD_BACK)
        }
        next { tapContinue() }
        next { tapContinue() }
        next {
            type("question", "Name of your first pet?")
            type("answer", "Fido")
            tapContinue()
        }
        // A blank 40 by 40 JPEG serves as the selfie, and its path comes back in the result of the
        // activity the selfie step starts.
        val selfie = File(app.filesDir, "selfie.jpg").apply { outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        next {
            tapContinue()
            // receiveResult answers the intent the step just started for result, carrying the path
            // under the extra key it reads.
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra("EXTRA_SELFIE_FILE_ABSOLUTE_PATH", selfie.absolutePath))
        }
        // Like the selfie, the video is a file written here whose path goes back in the result the
        // video step receives.
        val video = File(app.filesDir, "video.mp4").apply { writeBytes(byteArrayOf(0, 0, 0, 8) + "ftyp".toByteArray()) }
        next {
            tapContinue()
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra("EXTRA_VIDEO_RECORDED_FILE_ABSOLUTE_PATH", video.absolutePath))
        }
        next { tapContinue() }
        next {
            // Ticks the first two boxes on the consent screen before continuing.
            checkBoxes()[0].performClick()
            checkBoxes()[1].performClick()
            tapContinue()
        }
        // The final screen has no next entry in chain, so its view is awaited directly; its
        // continue must finish the activity and store COMPLETED as the onboarding step.
        settle { screen.view != null }
        tapContinue()
        settle { activity.isFinishing }
        assertEquals(GenericOnBoardingStep.COMPLETED, AccountProviderKotlin.getInstance(app).getOnboardingSpidStep())
    }

    /** What each step sent: routing keys in order, and the data sent with the first personal data update. */
    private fun sent(): Pair<List<String>, JsonObject> {
        // The steps the IQP side recorded for this process, one JSON object each, in the order
        // received.
        val sent = server.iqp.steps(processId)
        return sent.map { it.get("routingKey").asString } to
            sent.first { it.get("routingKey").asString == "updatePersonData" }.getAsJsonObject("actionRequest").getAsJsonObject("data").getAsJsonObject("person")
    }

    /**
     * Routing keys that every path sends after its own identity document steps: person data, both
     * card sides, person data again, selfie, video and consent evidence.
     */
    private val sharedSteps = listOf("updatePersonData", "uploadWithOcr-tsFront", "uploadWithOcr-tsBack", "updatePersonData", "upload-selfie", "upload-video", "consensiEvidence")

    @Test
    fun idCardPathRunsFromTheStartToCompleted() {
        startToOcr(OnBoardingFlow.ID)
        // The OCR fields written here flow into the first person data update: the fiscal code from
        // the back side and the issue date from the front are checked at the end.
        picture(DocCaptureDocType.ELECTRONIC_ID_CARD_FRONT, "ID NUMBER=CA12345AB", "BIRTHDATE=1985-03-12", "EXPIRY DATE=2031-05-20", "ISSUE DATE=2021-05-20")
        picture(DocCaptureDocType.ELECTRONIC_ID_CARD_BACK, "FISCAL CODE=RSSMRA85C12H501J")
        next {
            tapContinue()
            captured(DocCaptureDocType.ELECTRONIC_ID_CARD_FRONT, DocCaptureDocType.ELECTRONIC_ID_CARD_BACK)
        }
        next { tapContinue() }
        next {
            chipRead("CA12345AB", "C")
            tapContinue()
        }
        personalDataToCompleted()

        val (keys, person) = sent()
        // The ID card path sends a front and a back upload and the NFC data ahead of the shared
        // steps.
        assertEquals(listOf("uploadWithOcr-idFront", "uploadWithOcr-idBack", "sendNfcData") + sharedSteps, keys)
        assertEquals("RSSMRA85C12H501J", person.getAsJsonObject("personalData").getAsJsonObject("identifier").get("number").asString)
        assertEquals("2021-05-20", person.getAsJsonArray("identityDocuments")[0].asJsonObject.get("issueDate").asString)
    }

    @Test
    fun passportPathRunsFromTheStartToCompleted() {
        startToOcr(OnBoardingFlow.PASSPORT)
        picture(DocCaptureDocType.PASSPORT, "MRZ:NUMBER=YA1234567", "BIRTHDATE=1985-03-12", "MRZ:EXPIRY DATE=2031-05-20", "ISSUE DATE=2021-05-20")
        next {
            tapContinue()
            captured(DocCaptureDocType.PASSPORT)
        }
        next { tapContinue() }
        next {
            chipRead("YA1234567", "P")
            tapContinue()
        }
        personalDataToCompleted()

        val (keys, person) = sent()
        // The passport has a single OCR side, so only the front upload comes before the NFC data.
        assertEquals(listOf("uploadWithOcr-idFront", "sendNfcData") + sharedSteps, keys)
        assertEquals("YA1234567", person.getAsJsonArray("identityDocuments")[0].asJsonObject.get("number").asString)
    }

    @Test
    fun theChipHolderIsAdultFromTheDayOfTheEighteenthBirthday() {
        // The date exactly eighteen years before today must count as adult and the following day
        // must not, so the boundary falls on the birthday itself.
        val eighteenYearsAgo = java.util.Calendar.getInstance().apply { add(java.util.Calendar.YEAR, -18) }
        val iqp = SimpleDateFormat(DateHelper.formatDateIQP)
        assertTrue(DateHelper().isMoreThen18YearsOld(iqp.format(eighteenYearsAgo.time)))
        eighteenYearsAgo.add(java.util.Calendar.DAY_OF_MONTH, 1)
        assertFalse(DateHelper().isMoreThen18YearsOld(iqp.format(eighteenYearsAgo.time)))
    }

    @Test
    fun waitingProcessShowsTheReviewWithTheDateTheEvidenceWasSent() {
        // The evidence date arrives as an ISO date-time and must be shown reformatted, keeping the
        // year and dropping the T14 time part.
        start("2021-02-25T14:00:43.086", inWaiting = true)
        settle { screen.tag == GenericOnBoardingStep.IN_REVIEW.name && screen.view != null }
        val date = cells.filterIsInstance<ImageTextVM>().single().text!!
        assertTrue(date, date.contains("2021") && !date.contains("T14"))
    }

    @Test
    fun decliningTheStartClosesTheOnboardingAndKeepsItToShowAgain() {
        start()
        settle { screen.view != null }
        // onClickSecond declines the start; the activity must finish and keep START stored so the
        // onboarding can be shown again.
        cells.filterIsInstance<StartStackViewVM>()[0].onClickSecond!!(View(activity))
        settle { activity.isFinishing }
        assertEquals(GenericOnBoardingStep.START, AccountProviderKotlin.getInstance(app).getOnboardingSpidStep())
    }

    @Test
    fun aProcessTheServerDoesNotKnowIsReportedAndTheStepStays() {
        // An id the server does not know makes the upload fail; the error dialog must appear and
        // the screen must stay on the passport OCR step.
        processId = "P-unknown"
        startToOcr(OnBoardingFlow.PASSPORT)
        picture(DocCaptureDocType.PASSPORT, "MRZ:NUMBER=YA1234567")
        // Called outside next because the step is expected not to change.
        tapContinue()
        captured(DocCaptureDocType.PASSPORT)
        // The latest AlertDialog shown, read again on each call because the dialog appears only
        // after the failed upload.
        val alert = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull() }
        settle { alert() != null }
        assertEquals(app.getString(com.mobile.android.infocert.R.string.onboarding_error_dialog_msg),
            alert()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(PassportOnBoardingStep.PASSPORT_OCR_PASSPORT.name, screen.tag)
    }

    @Test
    fun anIdCardUploadTheServerRefusesIsReportedWithoutReachingRxJavasErrorHandler() {
        val errors = mutableListOf<Throwable>()
        // Collects whatever RxJava routes to its global error handler, and the list must stay
        // empty when the refusal is handled in the stream. The finally block resets the plugins so
        // later tests get the default handler.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            processId = "P-unknown"
            startToOcr(OnBoardingFlow.ID)
            picture(DocCaptureDocType.ELECTRONIC_ID_CARD_FRONT, "ID NUMBER=CA12345AB")
            picture(DocCaptureDocType.ELECTRONIC_ID_CARD_BACK, "FISCAL CODE=RSSMRA85C12H501J")
            tapContinue()
            captured(DocCaptureDocType.ELECTRONIC_ID_CARD_FRONT, DocCaptureDocType.ELECTRONIC_ID_CARD_BACK)
            val alert = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull() }
            settle { alert() != null }
            assertEquals(app.getString(com.mobile.android.infocert.R.string.onboarding_error_dialog_msg),
                alert()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
            assertEquals(IDOnBoardingStep.ID_OCR_ID.name, screen.tag)
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            RxJavaPlugins.reset()
        }
    }
}
