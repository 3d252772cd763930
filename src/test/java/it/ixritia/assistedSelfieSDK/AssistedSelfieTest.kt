/*
 * Robolectric tests that drive the AssistedSelfieMainX selfie screen end to end. Each test first
 * writes a face picture with cameraSees and builds the screen from an AssistedSelfie builder
 * intent through selfieScreen. It then advances the main looper in 100 ms steps with run, and
 * inspects either the on-screen text or the result that output reads. The cases are a returned
 * selfie, a face too small, recreation while the exit dialog is open, a liveness step that times
 * out, and the confirm step on the check screen.
 */
package it.ixritia.assistedSelfieSDK

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import it.ixritia.assistedSelfieSDK.exception.AssistedSelfieErrorCode
import it.ixritia.assistedSelfieSDK.models.input.AssistedSelfieCheck
import it.ixritia.assistedSelfieSDK.models.output.AssistedSelfieOutputObject
import it.ixritia.assistedSelfieSDK.models.output.AssistedSelfieOutputStatus
import it.ixritia.assistedSelfieSDK.userInterfaces.AssistedSelfieCheckSelfie
import it.ixritia.assistedSelfieSDK.userInterfaces.AssistedSelfieMainX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.camera.FrontCamera
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class AssistedSelfieTest {
    /**
     * Application context; cameraSees writes the picture into its filesDir.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The picture the front camera stand-in sees: a face (an oval) of the given size in the middle of a 480x640 frame. */
    private fun cameraSees(faceWidth: Int, faceHeight: Int) {
        val picture = BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB)
        val g = picture.createGraphics()
        g.color = Color(0x40, 0x60, 0x80); g.fillRect(0, 0, 480, 640)
        // fillOval takes the top-left corner, so half the size is subtracted from the centre (240,
        // 320): a 260x340 face spans x 110..370 and y 150..490.
        g.color = Color(0xD0, 0x90, 0x70); g.fillOval(240 - faceWidth / 2, 320 - faceHeight / 2, faceWidth, faceHeight)
        g.dispose()
        // Saved as JPEG under the name FrontCamera.IMAGE_FILE; every test here calls this before
        // it starts the screen.
        ImageIO.write(picture, "jpg", File(app.filesDir, FrontCamera.IMAGE_FILE))
    }

    private fun startSelfie(checks: List<AssistedSelfieCheck> = emptyList(),
                            options: (AssistedSelfie.AssistedSelfieBuilder) -> AssistedSelfie.AssistedSelfieBuilder = { it }): AssistedSelfieMainX =
        selfieScreen(checks, options).get()

    /**
     * Returns the controller rather than the activity so that a test can recreate the screen.
     */
    private fun selfieScreen(checks: List<AssistedSelfieCheck> = emptyList(),
                             options: (AssistedSelfie.AssistedSelfieBuilder) -> AssistedSelfie.AssistedSelfieBuilder = { it }): ActivityController<AssistedSelfieMainX> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Granted before the screen is built, so the camera permission is already held when setup
        // runs.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // options runs on the builder after the checks are set and before init, so a test can add
        // settings there; the default returns the builder unchanged.
        val intent = options(AssistedSelfie.initializer().setCallingActivity(caller).setChecksToPerform(ArrayList(checks))).init()
        return Robolectric.buildActivity(AssistedSelfieMainX::class.java, intent).setup()
    }

    /** Runs the screen for a while. Robolectric lays the views out but does not draw them: the test draws the overlay as the display would. */
    private fun run(activity: Activity, seconds: Int) {
        val overlay = activity.findViewById<View>(R.id.graphicOverlay)
        // Runs seconds * 10 steps of 100 ms, so 3 seconds is 30 steps. After each step the overlay
        // is drawn into a bitmap of its laid-out size, and Bitmap.createBitmap needs that width
        // and height to be above zero.
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            overlay.draw(Canvas(Bitmap.createBitmap(overlay.width, overlay.height, Bitmap.Config.ARGB_8888)))
        }
    }

    /**
     * Reads the output object the screen put into its result; this throws instead of returning
     * null if the screen set no result.
     */
    private fun output(activity: Activity) =
        shadowOf(activity).resultIntent.getSerializableExtra("assistedSelfieOutputObject") as AssistedSelfieOutputObject

    @Test
    fun selfieOfAFaceInTheOvalIsReturned() {
        cameraSees(260, 340)
        val activity = startSelfie()
        run(activity, 3)
        val output = output(activity)
        assertEquals(AssistedSelfieOutputStatus.OK, output.outputStatus)
        val selfie = output.getSelfie(app)
        // 480x640 scaled by 480 / 640 = 0.75 gives 360x480.
        assertEquals(360 to 480, selfie.width to selfie.height)   // scaled to fit 640x480
    }

    @Test
    fun faceTooFarIsToldAndNotTaken() {
        // A face 120 wide is a quarter of the 480-pixel frame width, and the screen is expected to
        // tell the user to come closer.
        cameraSees(120, 150)
        val activity = startSelfie()
        run(activity, 3)
        assertEquals("Too far", activity.findViewById<TextView>(R.id.messageTextView).text.toString())
        // The screen keeps waiting and does not finish with a result.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun screenRecreatedWithTheExitDialogOpenGoesOnWithoutIt() {
        cameraSees(120, 150)
        val controller = selfieScreen()
        controller.get().onBackPressed()
        // Idling lets the dialog opened by the back press be added before the activity is
        // recreated.
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys the old activity and returns a new instance, which the rest of the
        // test uses.
        val activity = controller.recreate().get()
        run(activity, 3)
        // No fragment survives the recreation, so the exit dialog is not restored and the distance
        // prompt shows again.
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
        assertEquals("Too far", activity.findViewById<TextView>(R.id.messageTextView).text.toString())
    }

    @Test
    fun livenessCheckNotDoneInTimeEndsWithTimeOut() {
        cameraSees(260, 340)   // the stand-in detector sees a frontal face: it never turns left
        // The step time-out is set to 1, and the screen then runs for 2 seconds, longer than that
        // time-out.
        val activity = startSelfie(listOf(AssistedSelfieCheck.TURN_LEFT_CONTROL)) { it.setTimeOutForCheckStep(1) }
        run(activity, 2)
        // The title still shows the pending step when the time-out ends the run.
        assertEquals("Turn left", activity.findViewById<TextView>(R.id.livenessTitle).text.toString())
        assertEquals(AssistedSelfieErrorCode.ERROR_TIME_OUT_FOR_VERIFICATION_STEP, output(activity).errorCode)
    }

    @Test
    fun checkViewReturnsTheAcceptedSelfie() {
        cameraSees(260, 340)
        val activity = startSelfie { it.enableCheckSelfieView(1, true) }
        run(activity, 3)
        // With the check view enabled, the screen starts AssistedSelfieCheckSelfie for a result.
        // Robolectric only records that start, so the test builds that screen from the same
        // intent, presses confirm, and passes its result code and intent back through
        // receiveResult.
        val checkIntent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AssistedSelfieCheckSelfie::class.java.name, checkIntent.intent.component!!.className)
        val check = Robolectric.buildActivity(AssistedSelfieCheckSelfie::class.java, checkIntent.intent).setup().get()
        check.findViewById<View>(R.id.confirmButton).performClick()
        shadowOf(activity).receiveResult(checkIntent.intent, shadowOf(check).resultCode, shadowOf(check).resultIntent)
        assertEquals(AssistedSelfieOutputStatus.OK, output(activity).outputStatus)
    }
}
