package com.mobile.android.infocert.section.spidonboarding.ui.utils

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The onboarding's video: CameraVideoFragment records it and returns its file as
 * EXTRA_VIDEO_RECORDED_FILE_ABSOLUTE_PATH.
 */
class VideoRecordingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, CameraVideoFragment.newInstance()).commit()
        }
    }
}
