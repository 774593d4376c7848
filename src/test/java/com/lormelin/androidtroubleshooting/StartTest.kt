/*
 * Follows the app's launch path under Robolectric. It resolves the launcher intent and builds the
 * activity it names, then checks that this is the splash with its two entry animations. After
 * three seconds it builds whatever the splash started and checks that it is MainActivity.
 */
package com.lormelin.androidtroubleshooting

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The launcher's part, run by the README's start command: splash, 3 s, then what is on screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherOpensSplashThenMain() {
        val context = RuntimeEnvironment.getApplication()
        // The launch intent comes from the manifest's launcher entry; if there is none, the !!
        // fails the test.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splashClass = Class.forName(launch.component!!.className) as Class<Activity>
        // Only created, not yet started, so the entry animations are still attached when read
        // below.
        val controller = Robolectric.buildActivity(splashClass, launch).create()
        val splash = controller.get()
        assertEquals(SplashActivity::class.java, splash.javaClass)
        // The animations are attached on create and run when the views are first drawn.
        assertTrue(splash.findViewById<View>(R.id.myLogo).animation is AlphaAnimation)
        assertTrue(splash.findViewById<View>(R.id.myCompanyName).animation is TranslateAnimation)
        // Brings the splash fully on screen, the state from which it hands off to the next screen.
        controller.start().resume().visible()

        // The handoff must come within 3 s of looper time; a longer delay leaves next null and
        // fails on its use below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        // The splash must finish itself rather than stay beneath the new screen.
        assertTrue(splash.isFinishing)
        @Suppress("UNCHECKED_CAST")
        val onScreen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        assertEquals(MainActivity::class.java, onScreen.javaClass)
        // Prints the reached screen's simple name for whoever runs the test.
        println("On screen: ${onScreen.javaClass.simpleName}")
    }
}
