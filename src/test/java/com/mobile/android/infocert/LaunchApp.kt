package com.mobile.android.infocert

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.mobile.android.infocert.util.EndpointHelper
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.inga.IngaServer
import java.io.File
import java.net.URI
import kotlin.system.exitProcess

/** Not a test: `mvn exec:java` runs main(), which asks JUnit to run the class below inside Robolectric's sandbox. */
object LaunchAppMain {
    @JvmStatic fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(LaunchApp::class.java)
        result.failures.forEach { println(it.trace) }
        println("launched: ${result.wasSuccessful()}")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/**
 * Starts the gateway stand-in on the port of the app's server setting, then the launcher activity as
 * the home screen would, and writes a picture of its first screen to target/screenshots/launcher.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test fun launcher() {
        // App.onCreate has given the setting its value (the default unless -Dserver.url names another)
        val gateway = IngaServer(URI(System.getProperty(EndpointHelper.SERVER_URL_PROPERTY)).port, 15 * 60 * 1000L)
        println("gateway stand-in: ${gateway.url()}inga-rest/")
        try {
            val ctx = RuntimeEnvironment.getApplication()
            val launch = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
                ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.packageName)
            val info = ctx.packageManager.resolveActivity(launch, 0)!!
            println("launcher activity: ${info.activityInfo.name}")
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(info.activityInfo.name) as Class<out Activity>
            Robolectric.buildActivity(cls, launch).setup().use { c ->
                // the start's checks run in the background: on a first run they end on the carousel
                idleUntil { (c.get() as FragmentActivity).supportFragmentManager.fragments.isNotEmpty() }
                shadowOf(Looper.getMainLooper()).idle()
                val root = c.get().window.decorView
                val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bmp))
                File("target/screenshots").mkdirs()
                File("target/screenshots/launcher.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("wrote target/screenshots/launcher.png")
            }
        } finally {
            gateway.stop()
        }
    }
}
