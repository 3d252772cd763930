/*
 * Robolectric tests of the orchestrator around document capture and document reading. The first
 * test wraps a DocCapture intent in SDKCallsActivity and runs the capture screen that it launches
 * with request code 777. It then hands the result back and reads the stored capture through
 * OrchestratorUtilities into an OrchestratorCaptureOutputObject. The second checks
 * OrchestratorEDocInputObject.Builder with and without data. The third points OrchestratorData at
 * a local HttpServer that answers 403, runs OrchestratorPermissions.calculatePermissions, and
 * checks that DocCaptureStarter then starts nothing.
 */
package it.soltaria.orchestrator

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import com.sun.net.httpserver.HttpServer
import it.ixritia.doccapturesdk.camera.PictureFileCamera
import it.ixritia.doccapturesdk.documentPictureFile
import it.ixritia.doccapturesdk.init.DocCapture
import it.ixritia.doccapturesdk.models.common.DocCaptureDocType
import it.ixritia.doccapturesdk.userInterfaces.DocCaptureSelection
import it.soltaria.orchestrator.publicClasses.OrchestratorPermissions
import it.soltaria.orchestrator.publicClasses.OrchestratorUtilities
import it.soltaria.orchestrator.sdkException.OrchestratorEDocException
import it.soltaria.orchestrator.sdkModels.common.OrchestratorCaptureDocType
import it.soltaria.orchestrator.sdkModels.common.OrchestratorEDocTrustLevel
import it.soltaria.orchestrator.sdkModels.input.OrchestratorEDocConfig
import it.soltaria.orchestrator.sdkModels.input.OrchestratorEDocDocType
import it.soltaria.orchestrator.sdkModels.input.OrchestratorEDocInputObject
import it.soltaria.orchestrator.sdkModels.input.OrchestratorEDocMRZSourceType
import it.soltaria.orchestrator.sdkModels.output.OrchestratorCaptureOutputObject
import it.soltaria.orchestrator.sdkModels.output.OrchestratorCaptureOutputStatus
import it.soltaria.orchestrator.sdkStart.DocCaptureStarter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OrchestratorTest {

    @Test
    fun sdkCallsActivityStoresTheCaptureThatTheOrchestratorConverts() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // documentPictureFile is the package-level helper from the doc capture tests, and the
        // picture path goes onto the intent that init returns.
        val sdkIntent = DocCapture.initializer().setCallingActivity(caller).setListOfDocument(listOf(DocCaptureDocType.PASSPORT))
            .init().putExtra(PictureFileCamera.EXTRA_PICTURE_FILE, documentPictureFile(caller).path)
        // The SDK intent travels as the extra named intent inside the intent that starts
        // SDKCallsActivity.
        val calls = Robolectric.buildActivity(SDKCallsActivity::class.java, Intent(caller, SDKCallsActivity::class.java).putExtra("intent", sdkIntent)).setup().get()

        // Robolectric only records the start, so the test runs DocCaptureSelection from the
        // recorded intent and delivers its result code and intent with receiveResult.
        val started = shadowOf(calls).nextStartedActivityForResult
        assertEquals(777, started.requestCode)
        val screen = Robolectric.buildActivity(DocCaptureSelection::class.java, started.intent).setup().get()
        shadowOf(calls).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)

        // Once the capture result arrives, SDKCallsActivity sets RESULT_OK as its own result.
        assertEquals(Activity.RESULT_OK, shadowOf(calls).resultCode)
        // The capture is read back through caller, not through the SDKCallsActivity that received
        // it, so it is stored where another context can reach it.
        val stored = OrchestratorCaptureOutputObject(OrchestratorUtilities.getDocCaptureResult(caller))
        assertEquals(OrchestratorCaptureOutputStatus.OK, stored.outputStatus)
        assertEquals(OrchestratorCaptureDocType.PASSPORT, stored.docCaptureDocumentList[0].docCaptureDocType)
        assertEquals("DocCaptureSDK_PassportPhotoFront.jpg", stored.docCaptureDocumentList[0].getDocumentFileFront(caller).name)
    }

    @Test
    fun eDocInputBuilderBuildsTheInputObjectAndRefusesOneWithoutItsData() {
        val input = OrchestratorEDocInputObject.Builder()
            .withTrustLevel(OrchestratorEDocTrustLevel.TRUST_LEVEL_3_DS_CERTIFICATE_AUTHENTICITY_VERIFICATION)
            .withMRZSourceType(OrchestratorEDocMRZSourceType.ASK_USER_TO_INSERT_MRZ_DATA)
            .withDocumentType(OrchestratorEDocDocType.IDCARD)
            .withEDocIDConf(OrchestratorEDocConfig())
            .shouldShowDocumentAccessParameters(true)
            .build()
        assertEquals(OrchestratorEDocDocType.IDCARD, input.documentType)
        assertEquals(OrchestratorEDocMRZSourceType.ASK_USER_TO_INSERT_MRZ_DATA, input.getmRZSourceType())
        // A builder given no data throws OrchestratorEDocException from build.
        assertThrows(OrchestratorEDocException::class.java) { OrchestratorEDocInputObject.Builder().build() }
    }

    @Test
    fun permissionGateRefusesSoTheStarterStartsNothing() {
        // stand-in of the IQP licence server: it refuses every call
        val asked = CountDownLatch(1)
        var path = ""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A 403 with length -1 sends no body; this one context handles every path and records the
        // path it was asked for.
        server.createContext("/") { exchange -> path = exchange.requestURI.path; exchange.sendResponseHeaders(403, -1); exchange.close(); asked.countDown() }
        server.start()
        try {
            // base_url is set on the singleton before any request, so the permission call goes to
            // the local server under it.
            OrchestratorData.getInstance().base_url = "http://127.0.0.1:${server.address.port}/"
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            // Robolectric's default networks carry no type name, which the orchestrator's network check reads
            activity.getSystemService(ConnectivityManager::class.java).allNetworkInfo
                .forEach { ReflectionHelpers.setField(it, "mTypeName", if (it.type == ConnectivityManager.TYPE_WIFI) "WIFI" else "MOBILE") }

            // The test then waits on the latch for up to 10 seconds; if the server is never asked,
            // path stays empty and the path assertion fails.
            OrchestratorPermissions.getInstance().calculatePermissions(null, activity)
            asked.await(10, TimeUnit.SECONDS)
            // With the refusal applied, start launches no activity, and the last assertion checks
            // that.
            DocCaptureStarter.starter().setCallingActivity(activity).setListOfDocument(listOf(OrchestratorCaptureDocType.PASSPORT)).start()

            assertEquals("/idtoolssdk/permissions", path)
            // The 403 answer leaves document capture disabled.
            assertFalse(OrchestratorPermissions.getInstance().isDocCaptureEnabled)
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            // Stopped with no delay, even when an assertion fails.
            server.stop(0)
        }
    }
}
