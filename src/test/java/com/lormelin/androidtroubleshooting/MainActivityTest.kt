/*
 * Drives MainActivity under Robolectric and checks where each control leads: topic buttons, drawer
 * entries, overflow popup entries, the Back key and the interstitial ad. JUnit makes a new
 * instance per test, so each test gets a fresh activity from the field initialisers. Taps and menu
 * actions are judged from the shadow's queue of started intents, the latest toast and the latest
 * dialog. started() pops one intent per call, so each check must use up the intent its tap made
 * before the next tap. Drawer and dialog effects posted to the main looper only show after idle()
 * or settleDrawer().
 */
package com.lormelin.androidtroubleshooting

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup() runs create, start, postCreate, resume and visible, so views and listeners exist
     * before the fields below read them.
     */
    private val main: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Initialisers run in order, so main is already built when the drawer is looked up.
     */
    private val drawer: DrawerLayout = main.findViewById(R.id.newmyDrawerLayout)
    private val storeLink = "market://details?id=com.example.sampleapp"

    /**
     * Returns the oldest queued start and removes it, or null when nothing is queued.
     */
    private fun started(): Intent? = shadowOf(main).nextStartedActivity

    /** Lets the drawer's slide and the dialogs' button messages run. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Opens the started screen, checks its toolbar title and Up arrow, and that Up leads to MainActivity. */
    private fun <T : AppCompatActivity> assertOpensWithUp(screen: Class<T>, title: Int) {
        // The !! turns "the tap started nothing" into a test failure.
        val intent = started()!!
        assertEquals(screen.name, intent.component!!.className)
        // The screen is built with the very intent main sent, so any extras it reads on create are
        // present.
        val opened = Robolectric.buildActivity(screen, intent).setup().get()
        assertEquals(main.getString(title), opened.findViewById<Toolbar>(R.id.myToolbar).title)
        // Infix and binds tighter than !=, so the mask is taken first: options 0b0110 with the
        // flag 0b0100 give 0b0100, which is non-zero.
        assertTrue(opened.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        // True means the activity handled the Up item rather than ignoring it.
        assertTrue(shadowOf(opened).clickMenuItem(android.R.id.home))
        assertEquals(MainActivity::class.java.name, opened.supportParentActivityIntent!!.component!!.className)
    }

    /**
     * Uses up the next start and expects a VIEW of storeLink plus a toast with the given string.
     */
    private fun assertStoreLink(toast: Int) {
        val intent = started()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(storeLink, intent.dataString)
        assertEquals(main.getString(toast), ShadowToast.getTextOfLatestToast())
    }

    /** With no store app installed the market link resolves to nothing; the tap must not crash. */
    private fun withoutStore(tap: () -> Unit, toast: Int) {
        // With checkActivities on, startActivity throws ActivityNotFoundException for intents that
        // no installed activity resolves.
        shadowOf(main.application).checkActivities(true)
        tap()
        // Switched back off right after the tap so later selections in the same test are queued as
        // usual.
        shadowOf(main.application).checkActivities(false)
        // An empty queue shows the start was refused, yet the toast must still have appeared.
        assertNull(started())
        assertEquals(main.getString(toast), ShadowToast.getTextOfLatestToast())
    }

    private fun assertShareChooser() {
        // The share must go through a chooser; its title and the wrapped intent's subject and text
        // are compared as exact strings.
        val chooser = started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Share Via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("visit Store...", share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("http://play.google.com/store/apps/details?id=com.example.sampleapp", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped as a frame would step it. */
    private fun settleDrawer() {
        idle()
        // computeScroll is what a drawn frame would call to move the slide on; the idles around it
        // run messages queued before and after that step.
        drawer.computeScroll()
        idle()
    }

    /**
     * Throws ClassCastException if the newest dialog is not an androidx AlertDialog.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * The title is read from the appcompat alert layout's alertTitle view.
     */
    private fun alertTitle() = latestAlert().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    @Test
    fun mainScreenHoldsItsParts() {
        val toolbar = main.findViewById<Toolbar>(R.id.myToolbar)
        assertEquals(main.getString(R.string.app_name), toolbar.title)
        assertNotNull(toolbar.navigationIcon)
        // The type check proves the layout inflated the ad banner class, not a plain View.
        assertTrue(main.findViewById<View>(R.id.adView) is AdView)
        assertNotNull(main.findViewById<Button>(R.id.image_view).background)
        // The animations are attached on create and run when the buttons are first drawn.
        val created = Robolectric.buildActivity(MainActivity::class.java).create().get()
        // Buttons btn1 to btn17 are found by name through getIdentifier, so adding or renaming one
        // means changing this range.
        for (i in 1..17) {
            val animation = created.findViewById<Button>(created.resources.getIdentifier("btn$i", "id", created.packageName)).animation
            // Odd buttons carry a fade and even ones a slide, e.g. btn3 alpha and btn4 translate;
            // a missing animation is null and fails both checks.
            assertTrue(if (i % 2 == 1) animation is AlphaAnimation else animation is TranslateAnimation)
        }
    }

    @Test
    fun topicButtonsOpenTheirScreenWithUpToMain() {
        main.findViewById<Button>(R.id.btn1).performClick()
        // The toast shows on the tap itself, before the new screen is checked.
        assertEquals(main.getString(R.string.btnview_text), ShadowToast.getTextOfLatestToast())
        assertOpensWithUp(Button1::class.java, R.string.title_1)
        // btn1's start was already used up inside assertOpensWithUp, so the queue holds only
        // btn17's.
        main.findViewById<Button>(R.id.btn17).performClick()
        assertOpensWithUp(Button17::class.java, R.string.title_17)
    }

    @Test
    fun aboutOpensWithUpToMain() {
        // The About entry is fired straight through the menu, with the drawer left closed.
        main.findViewById<NavigationView>(R.id.newnavigation_menu).menu.performIdentifierAction(R.id.aboutapps, 0)
        assertOpensWithUp(AboutActivity::class.java, R.string.about)
    }

    @Test
    fun drawerEntries() {
        val menu = main.findViewById<NavigationView>(R.id.newnavigation_menu).menu
        // Every entry is tried from a drawer opened without animation, then the slide is settled.
        fun select(id: Int) {
            drawer.openDrawer(Gravity.START, false)
            assertTrue(menu.performIdentifierAction(id, 0))
            settleDrawer()
        }
        select(R.id.nav_home)
        // Home starts nothing; it only closes the drawer and toasts.
        assertNull(started())
        assertFalse(drawer.isDrawerOpen(Gravity.START))
        assertEquals(main.getString(R.string.nav_home), ShadowToast.getTextOfLatestToast())
        select(R.id.commentsapps)
        assertStoreLink(R.string.commentsapps)
        select(R.id.nav_rate)
        assertStoreLink(R.string.nav_rate)
        // With no store app, both store entries must still toast and close the drawer instead of
        // crashing.
        withoutStore({ select(R.id.commentsapps) }, R.string.commentsapps)
        assertFalse(drawer.isDrawerOpen(Gravity.START))
        withoutStore({ select(R.id.nav_rate) }, R.string.nav_rate)
        assertFalse(drawer.isDrawerOpen(Gravity.START))
        select(R.id.nav_share)
        assertShareChooser()
        select(R.id.apps_tittel_1)
        // Drawer topic entries open the same screens as the matching buttons.
        assertEquals(Button1::class.java.name, started()!!.component!!.className)
        select(R.id.apps_tittel_2)
        assertEquals(Button2::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun overflowEntries() {
        // image_view serves as the overflow button and opens a PopupMenu.
        main.findViewById<Button>(R.id.image_view).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        assertTrue(shadowOf(popup).isShowing)
        // performIdentifierAction returns false for an id not in the menu, which fails the pick;
        // every pick reuses this one popup's menu.
        fun pick(id: Int) = assertTrue(popup.menu.performIdentifierAction(id, 0))
        pick(R.id.tkasst_popone)
        // The first popup entry reuses the rate link and the nav_rate toast.
        assertStoreLink(R.string.nav_rate)
        withoutStore({ pick(R.id.tkasst_popone) }, R.string.nav_rate)
        pick(R.id.tkasst_poptow)
        assertShareChooser()
        pick(R.id.tkasst_popthree)
        assertEquals("Coming Soon", alertTitle())
        pick(R.id.tkasst_popfour)
        assertEquals(AboutActivity::class.java.name, started()!!.component!!.className)
        pick(R.id.tkasst_popfive)
        assertEquals("Are You Sure Exit This App?", alertTitle())
        // The alert's button click goes through a posted message, so idle() must run before the
        // dialog is seen as dismissed.
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(latestAlert().isShowing)
        assertFalse(main.isFinishing)
        pick(R.id.tkasst_popfive)
        // The neutral button, not the positive one, is the one that finishes the activity.
        latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun backClosesDrawerElseAsksToExit() {
        drawer.openDrawer(Gravity.START, false)
        // With the drawer open, Back only closes it.
        main.onBackPressed()
        settleDrawer()
        assertFalse(drawer.isDrawerOpen(Gravity.START))

        main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Not cancellable, so Back or an outside tap cannot dismiss it; only its buttons end it.
        assertFalse(shadowOf(dialog).isCancelable)
        // no and yes are views in the dialog's own layout, looked up by id rather than as dialog
        // buttons.
        dialog.findViewById<Button>(R.id.no).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)

        main.onBackPressed()
        // These buttons are clicked directly, so the result is checked with no idle.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.yes).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun interstitialIsShownOnceAndReloadedAfter30s() {
        // isLoaded is only true once loadAd has run, so the activity must have loaded the ad
        // during setup.
        assertTrue(main.aInterstitialAd.isLoaded)
        main.findViewById<Button>(R.id.btn1).performClick()
        // Showing spends the ad: show() clears isLoaded and calls onAdClosed.
        assertFalse(main.aInterstitialAd.isLoaded)
        // Still unloaded at 29 s but loaded one second later, at 30 s, which pins the reload delay
        // between 29 and 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertFalse(main.aInterstitialAd.isLoaded)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(main.aInterstitialAd.isLoaded)
    }
}
