package com.mobile.android.infocert.section.spidonboarding.ui.utils

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/**
 * The onboarding's video: recorded with the device's camera app, copied into the app's files and
 * returned as EXTRA_VIDEO_RECORDED_FILE_ABSOLUTE_PATH.
 */
class VideoRecordingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) startActivityForResult(Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val video = data?.data
        if (resultCode == RESULT_OK && video != null) {
            val file = File(filesDir, "video.mp4")
            contentResolver.openInputStream(video)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            setResult(RESULT_OK, Intent().putExtra("EXTRA_VIDEO_RECORDED_FILE_ABSOLUTE_PATH", file.absolutePath))
        }
        finish()
    }
}
