package com.sylavan.app.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sylavan.app.support.TestApi
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start (run, not asserted): Robolectric plays the device. With the API stand-in server up and the
 * app's base URL on it, it launches the app's launcher activity (YPApp is created through the
 * manifest), then each activity that the app itself starts, printing every screen's activity and
 * visible texts and saving its picture under target/screens/.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        TestApi.fresh()
        val app = RuntimeEnvironment.getApplication()
        val outDir = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = 1
        while (intent != null && screen <= 10) {
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            advance(Duration.ofMillis(300), realMs = 100)
            println("== Screen $screen: ${type.name}")
            texts(activity.window.decorView).forEach { println("   $it") }
            val file = File(outDir, "%02d-%s.png".format(screen, type.simpleName))
            picture(activity.window.decorView, file)
            println("   picture: $file")
            intent = null
            for (step in 1..200) {
                intent = shadowOf(app).nextStartedActivity
                if (intent != null) break
                advance(Duration.ofMillis(100), realMs = 20)
            }
            screen++
        }
        println("== No further screen is started by the app itself.")
    }

    private fun advance(virtual: Duration, realMs: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(virtual)
        Thread.sleep(realMs)
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOf(view.text.toString().trim()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun picture(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
