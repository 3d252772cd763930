package com.mobile.android.infocert.section.spidonboarding.ui.utils

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/**
 * The onboarding's selfie: taken with the device's camera app, kept in the app's files and
 * returned as EXTRA_SELFIE_FILE_ABSOLUTE_PATH.
 */
class SelfieActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picture = data?.extras?.get("data") as? Bitmap
        if (resultCode == RESULT_OK && picture != null) {
            val file = File(filesDir, "selfie.jpg")
            file.outputStream().use { picture.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            setResult(RESULT_OK, Intent().putExtra("EXTRA_SELFIE_FILE_ABSOLUTE_PATH", file.absolutePath))
        }
        finish()
    }
}
