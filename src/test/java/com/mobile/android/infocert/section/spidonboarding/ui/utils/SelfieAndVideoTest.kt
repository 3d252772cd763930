/*
 * Launches the selfie and video screens on their own under Robolectric and checks the file each
 * returns in its result intent. The selfie screen asks the camera app for a full-size photo and
 * returns that photo's path. The video screen records frames from FrontCamera into an MP4 and
 * returns its path after confirmation.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import com.coremedia.iso.IsoFile
import com.coremedia.iso.boxes.TrackBox
import com.mobile.android.infocert.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.camera.FrontCamera
import java.io.File
import java.time.Duration

/** The onboarding's selfie and video steps start these screens as below and upload the file they return. */
@RunWith(RobolectricTestRunner::class)
class SelfieAndVideoTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun selfieIsThePhotoOfTheCameraKeptInAFile() {
        // setup already starts the camera request, so the intent is waiting in the shadow's queue.
        val selfie = Robolectric.buildActivity(SelfieActivity::class.java, Intent(app, SelfieActivity::class.java)).setup().get()
        val camera = shadowOf(selfie).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // the camera app writes the full-size photo where it is asked to and returns no thumbnail
        val output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // The photo is written at 1200 by 1600 to the requested URI. The returned file must decode
        // at the same size, showing it is the full photo and not a scaled copy.
        app.contentResolver.openOutputStream(output)!!.use { Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(selfie).receiveResult(camera.intent, Activity.RESULT_OK, null)
        // The result is read from the selfie activity's own setResult, under the selfie path extra
        // key.
        assertEquals(Activity.RESULT_OK, shadowOf(selfie).resultCode)
        val path = shadowOf(selfie).resultIntent.getStringExtra("EXTRA_SELFIE_FILE_ABSOLUTE_PATH")
        assertEquals(1200 to 1600, BitmapFactory.decodeFile(path).let { it.width to it.height })
    }

    @Test
    fun videoOfAtLeastFiveSecondsIsRecordedAsAnMp4() {
        // The frame image is written under FrontCamera.IMAGE_FILE before launch so the camera has
        // a picture to deliver while recording.
        File(app.filesDir, FrontCamera.IMAGE_FILE).outputStream().use { Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val video = Robolectric.buildActivity(VideoRecordingActivity::class.java, Intent(app, VideoRecordingActivity::class.java)).setup().get()
        val record = video.findViewById<View>(R.id.mRecordVideo)
        record.performClick()
        // stop can be pressed once the clip is 5 seconds long (the screen's clock is the real one)
        while (!record.isEnabled) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        record.performClick()
        // Stopping must show the cancel/confirm layout before the confirm button is clicked.
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.cancelConfirmLayout).visibility)
        shadowOf(Looper.getMainLooper()).idle()   // ButterKnife takes clicks again
        video.findViewById<View>(R.id.mConfirmVideo).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(video).resultCode)
        // The returned path must parse as an ISO MP4 with exactly one track, and that track must
        // be a video handler with more than 10 samples.
        val track = IsoFile(shadowOf(video).resultIntent.getStringExtra("EXTRA_VIDEO_RECORDED_FILE_ABSOLUTE_PATH")).movieBox.getBoxes(TrackBox::class.java).single()
        assertEquals("vide", track.mediaBox.handlerBox.handlerType)
        assertTrue(track.sampleTableBox.sampleSizeBox.sampleCount > 10)
    }
}
