/*
 * Robolectric tests for document capture, built on one picture: a dark 200x140 rectangle on a
 * light 320x240 background. One test checks that RectFinder.detectRect finds its edges within 12
 * pixels. The other writes the picture to a PNG file and passes that path in the
 * DocCaptureSelection intent for the front and back of an electronic ID card, then checks the
 * returned file names and the back photo's width.
 */
package it.ixritia.doccapturesdk

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import it.ixritia.doccapturesdk.camera.PictureFileCamera
import it.ixritia.doccapturesdk.core.RectFinder
import it.ixritia.doccapturesdk.init.DocCapture
import it.ixritia.doccapturesdk.models.common.DocCaptureDocType
import it.ixritia.doccapturesdk.models.output.DocCaptureOutputObject
import it.ixritia.doccapturesdk.models.output.DocCaptureOutputStatus
import it.ixritia.doccapturesdk.userInterfaces.DocCaptureSelection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.math.abs

/** A dark document (60..260 x 50..190) on a plain light background. */
fun documentPicture(): Bitmap {
    val w = 320; val h = 240
    // Pixel i sits at column i % w and row i / w, and until excludes the end, so the dark area
    // covers columns 60..259 and rows 50..189; for example i = 50 * 320 + 60 = 16060 is its
    // top-left pixel.
    val pixels = IntArray(w * h) { i -> if (i % w in 60 until 260 && i / w in 50 until 190) Color.rgb(40, 40, 90) else Color.rgb(235, 235, 235) }
    return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
}

/** The picture the camera stand-in hands the capture screen. */
fun documentPictureFile(context: Context): File =
    File(context.cacheDir, "document.png").apply { outputStream().use { documentPicture().compress(Bitmap.CompressFormat.PNG, 100, it) } }

@RunWith(RobolectricTestRunner::class)
class DocCaptureTest {

    @Test
    fun rectFinderFindsTheDocumentOnAPlainBackground() {
        // The !! makes a null result fail the test with an exception.
        val rect = RectFinder.detectRect(documentPicture(), "test")!!
        // Each edge may be off by up to 12 pixels; on failure the message shows the rectangle
        // found.
        assertTrue(rect.toString(), abs(rect.left - 60) <= 12 && abs(rect.top - 50) <= 12 && abs(rect.right - 260) <= 12 && abs(rect.bottom - 190) <= 12)
    }

    @Test
    fun captureFromDocCaptureIntentReturnsTheSidesAsFiles() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val picture = documentPictureFile(app)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The picture path is added to the very intent that init returns, so the screen receives
        // it along with the builder's settings.
        val intent = DocCapture.initializer().setCallingActivity(caller)
            .setListOfDocument(listOf(DocCaptureDocType.ELECTRONIC_ID_CARD_FRONT, DocCaptureDocType.ELECTRONIC_ID_CARD_BACK))
            .init().putExtra(PictureFileCamera.EXTRA_PICTURE_FILE, picture.path)

        // No user step is simulated: the result is already set once setup has run.
        val screen = Robolectric.buildActivity(DocCaptureSelection::class.java, intent).setup().get()

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val output = shadowOf(screen).resultIntent.getSerializableExtra(DocCaptureSelection.OUTPUT_OBJECT) as DocCaptureOutputObject
        assertEquals(DocCaptureOutputStatus.OK, output.outputStatus)
        val front = output.docCaptureDocumentList[0].getDocumentFileFront(app)
        val back = output.docCaptureDocumentList[1].getDocumentFileBack(app)
        assertEquals(listOf("DocCaptureSDK_CIEPhotoFront.jpg", "DocCaptureSDK_CIEPhotoBack.jpg"), listOf(front.name, back.name))
        // The document is 260 - 60 = 200 pixels wide, so the back photo is expected to be cropped
        // to it within 4 pixels.
        assertEquals(200f, output.docCaptureDocumentList[1].getDocumentPhotoBack(app).width.toFloat(), 4f)
    }
}
