package com.mobile.android.infocert.section.spidonboarding.ui.utils

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.mobile.android.infocert.util.provider.MySoltaRiaFileProvider
import java.io.File

/**
 * The onboarding's selfie: taken with the device's camera app, which writes it in full size to the
 * app's files, and returned as EXTRA_SELFIE_FILE_ABSOLUTE_PATH.
 */
class SelfieActivity : AppCompatActivity() {

    private val file by lazy { File(filesDir, "selfie.jpg") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            file.delete()   // a capture that writes nothing must not return an earlier selfie
            val output = MySoltaRiaFileProvider.getUriForFile(this, "$packageName.fileprovider", file)
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && file.length() > 0) {
            setResult(RESULT_OK, Intent().putExtra("EXTRA_SELFIE_FILE_ABSOLUTE_PATH", file.absolutePath))
        }
        finish()
    }
}
