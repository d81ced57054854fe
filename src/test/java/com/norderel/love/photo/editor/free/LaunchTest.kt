package com.norderel.love.photo.editor.free

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.norderel.love.photo.editor.free.ui.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as Android's launcher would and follows it from screen to screen, printing each
 * one, until the main screen is reached.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launcherReachesMainScreen() {
        val context = RuntimeEnvironment.getApplication()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var screen: Activity? = null
        while (intent != null && screen !is MainActivity) {
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
            screen = Robolectric.buildActivity(activityClass, intent).setup().get()
            println("Screen: ${activityClass.simpleName}")
            intent = nextStartedActivity(screen)
        }
        assertEquals(MainActivity::class.java, screen?.javaClass)
    }

    /** Waits up to 10 s (the splash waits 3 s on a background thread) for the next screen. */
    private fun nextStartedActivity(activity: Activity): Intent? {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }
}
