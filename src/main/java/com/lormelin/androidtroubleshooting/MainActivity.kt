/*
 * Builds the main screen: a toolbar with a navigation drawer, a grid of seventeen animated
 * buttons, a banner ad and an overflow popup menu, and routes each choice to another activity, a
 * store link, a share sheet or a dialog. One interstitial ad is created in onCreate and shared by
 * every button and most drawer items. After a screen is launched, the ad is shown only if it has
 * finished loading. When the ad is closed, its listener schedules the next load. The back key is
 * taken over so that it closes the drawer first and otherwise asks before leaving.
 */
package com.lormelin.androidtroubleshooting

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView

/**
 * Everything is wired inside onCreate, so all listeners capture this instance and read the same
 * aInterstitialAd and the same rate and share strings.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Read only by onBackPressed: while it is false, a back press with the drawer closed shows the
     * leave dialog, and while it is true that press does nothing.
     */
    private var exit: Boolean = false

    /**
     * Assigned in onCreate before any listener that reads it is registered, so clicks never reach
     * it uninitialized; reading it before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var aInterstitialAd: InterstitialAd


    /**
     * A market: URI, handed to ACTION_VIEW by the rate and comment entries; it resolves only if
     * some installed app handles that scheme.
     */
    val rate: String = "market://details?id=com.example.sampleapp"
    /**
     * A plain web URL, sent as the EXTRA_TEXT of the share intent so the receiving app gets
     * readable text rather than a store-only link.
     */
    val share: String = "http://play.google.com/store/apps/details?id=com.example.sampleapp"

    /**
     * The layout must be set before newToolbar and the findViewById calls below, or every lookup
     * returns null and the first dereference throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        //Function to load newToolbar
        newToolbar()
        // The first ad load starts at once, so there is a chance it has finished by the time the
        // user taps a button.
        aInterstitialAd= InterstitialAd(this).apply { adUnitId="ca-app-pub-0000000000000000/0000000000" }
        aInterstitialAd.loadAd(AdRequest.Builder().build())
        // The listener is attached after loadAd, which is still early enough because onAdClosed
        // can only fire after show(), and show() happens only on a later click.
        aInterstitialAd.adListener=object : AdListener(){
            override fun onAdClosed() {
                // Handler() binds to the current thread's looper, the main thread here, so the
                // reload runs on the UI thread 30000 ms (30 s) after the ad is closed. Until that
                // reload completes, isLoaded stays false and clicks open their screens without an
                // ad.
                Handler().postDelayed({ aInterstitialAd.loadAd(AdRequest.Builder().build()) },30000)
            }
        }



        //Admob one
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
        // The banner view is declared in the layout, and its single request is made here with no
        // listener, so load failures are not handled.
        var mAdview = findViewById<AdView>(R.id.adView)
        var adRequest = AdRequest.Builder().build()
        mAdview.loadAd(adRequest)

//end admob

        //Set Navigation drawable item
        var navigationView = findViewById<NavigationView>(R.id.newnavigation_menu)
        // Returning true marks the tapped item as handled and selected, and the else branch
        // returns false for any id not listed.
        navigationView.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when(item.itemId){
                    R.id.nav_home->{

                        // The drawer is looked up again in each branch rather than held in a
                        // field. Only the home, comment, share and rate entries close it, while
                        // the three screen entries leave it as it is.
                        var myDrawerLayout=findViewById<DrawerLayout>(R.id.newmyDrawerLayout)
                        myDrawerLayout.closeDrawer(Gravity.START)
                        Toast.makeText(this@MainActivity, R.string.nav_home, Toast.LENGTH_SHORT).show()
                    }

                    R.id.commentsapps->{
                        // Uses the market: scheme, which only resolves when a store app is
                        // installed. With no match, startActivity throws ActivityNotFoundException,
                        // and the link is skipped.
                        val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse(rate))
                        try {
                            startActivity(goToMarket)
                        }catch (e: ActivityNotFoundException){
                        }
                        Toast.makeText(this@MainActivity, R.string.commentsapps, Toast.LENGTH_SHORT).show()
                        var myDrawerLayout=findViewById<DrawerLayout>(R.id.newmyDrawerLayout)
                        myDrawerLayout.closeDrawer(Gravity.START)
                    }

                    // createChooser wraps the send intent in the system picker, which lists the
                    // apps that accept text/plain. This branch therefore has no
                    // ActivityNotFoundException guard.
                    R.id.nav_share->{

                        Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_SUBJECT, "visit Store...")
                            putExtra(Intent.EXTRA_TEXT, share)
                            startActivity(Intent.createChooser(this, "Share Via"))
                        }
                        Toast.makeText(this@MainActivity, R.string.nav_share, Toast.LENGTH_SHORT).show()
                        var myDrawerLayout=findViewById<DrawerLayout>(R.id.newmyDrawerLayout)
                        myDrawerLayout.closeDrawer(Gravity.START)
                    }
                    // Same store link and guard as the comment entry. If no app handles market:,
                    // nothing opens but the toast still shows and the drawer still closes.
                    R.id.nav_rate->{

                        val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse(rate))
                        try {
                            startActivity(goToMarket)
                        }catch (e: ActivityNotFoundException){
                        }

                        Toast.makeText(this@MainActivity, R.string.nav_rate, Toast.LENGTH_SHORT).show()
                        var myDrawerLayout=findViewById<DrawerLayout>(R.id.newmyDrawerLayout)
                        myDrawerLayout.closeDrawer(Gravity.START)

                    }

                    // Order is toast, then launch, then ad. startActivity only queues the new
                    // screen, so show() still runs in this same callback.
                    R.id.apps_tittel_1->{
                        Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                        startActivity(Intent(this@MainActivity,Button1::class.java))
                        // isLoaded is false while a load is in flight, after a failed load, and
                        // after an ad has been shown until the delayed reload finishes. In each of
                        // those cases the screen opens with no ad.
                        if (aInterstitialAd.isLoaded){
                            aInterstitialAd.show()
                        }
                    }
                    R.id.apps_tittel_2->{
                        Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                        startActivity(Intent(this@MainActivity,Button2::class.java))
                        if (aInterstitialAd.isLoaded){
                            aInterstitialAd.show()
                        }
                    }

                    R.id.aboutapps->{
                        Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                        startActivity(Intent(this@MainActivity,AboutActivity::class.java))
                        if (aInterstitialAd.isLoaded){
                            aInterstitialAd.show()
                        }
                    }

                    else -> return false
                }

                return true
            }

        })
        //End Navigation drawable item

        //Animation series

        var trans = AnimationUtils.loadAnimation(this, R.anim.trans)
        // Both animations are loaded once and each instance is shared: odd buttons 1 to 17 get
        // fade (nine buttons) and even buttons 2 to 16 get trans (eight buttons). Buttons that
        // share an instance therefore animate in step.
        var anim = AnimationUtils.loadAnimation(this, R.anim.fade)

        var btn1 = findViewById<Button>(R.id.btn1)
        // setAnimation only attaches the animation, and it starts when the button is first drawn,
        // not at this call.
        btn1.setAnimation(anim)
        var btn2 = findViewById<Button>(R.id.btn2)
        btn2.setAnimation(trans)
        var btn3 = findViewById<Button>(R.id.btn3)
        btn3.setAnimation(anim)
        var btn4 = findViewById<Button>(R.id.btn4)
        btn4.setAnimation(trans)
        var btn5 = findViewById<Button>(R.id.btn5)
        btn5.setAnimation(anim)
        var btn6 = findViewById<Button>(R.id.btn6)
        btn6.setAnimation(trans)
        var btn7 = findViewById<Button>(R.id.btn7)
        btn7.setAnimation(anim)
        var btn8 = findViewById<Button>(R.id.btn8)
        btn8.setAnimation(trans)
        var btn9 = findViewById<Button>(R.id.btn9)
        btn9.setAnimation(anim)
        var btn10 = findViewById<Button>(R.id.btn10)
        btn10.setAnimation(trans)
        var btn11 = findViewById<Button>(R.id.btn11)
        btn11.setAnimation(anim)
        var btn12 = findViewById<Button>(R.id.btn12)
        btn12.setAnimation(trans)
        var btn13 = findViewById<Button>(R.id.btn13)
        btn13.setAnimation(anim)
        var btn14 = findViewById<Button>(R.id.btn14)
        btn14.setAnimation(trans)
        var btn15 = findViewById<Button>(R.id.btn15)
        btn15.setAnimation(anim)
        var btn16 = findViewById<Button>(R.id.btn16)
        btn16.setAnimation(trans)
        var btn17 = findViewById<Button>(R.id.btn17)
        btn17.setAnimation(anim)

        //end Animation series


        //Button Series


        findViewById<Button>(R.id.btn1).setOnClickListener(object : View.OnClickListener {
            // This body repeats in all seventeen button listeners with only the target changing:
            // btnN opens ButtonN. btn1 and btn2 open the same screens as the drawer's
            // apps_tittel_1 and apps_tittel_2 entries.
            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button1::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }

        })
        findViewById<Button>(R.id.btn2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button2::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }

        })
        findViewById<Button>(R.id.btn3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button3::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }

        })
        findViewById<Button>(R.id.btn4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button4::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }

        })
        findViewById<Button>(R.id.btn5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button5::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }

        })
        findViewById<Button>(R.id.btn6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button6::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }

        })
        findViewById<Button>(R.id.btn7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button7::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }
        })
        findViewById<Button>(R.id.btn8).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button8::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }
        })
        findViewById<Button>(R.id.btn9).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button9::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }
        })
        findViewById<Button>(R.id.btn10).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button10::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }


        })
        findViewById<Button>(R.id.btn11).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button11::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }
        })
        findViewById<Button>(R.id.btn12).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button12::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }
        })
        findViewById<Button>(R.id.btn13).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button13::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }
        })
        findViewById<Button>(R.id.btn14).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button14::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }
        })
        findViewById<Button>(R.id.btn15).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button15::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }
        })
        findViewById<Button>(R.id.btn16).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button16::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }
        })
        findViewById<Button>(R.id.btn17).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(this@MainActivity, R.string.btnview_text, Toast.LENGTH_LONG).show()
                startActivity(Intent(this@MainActivity,Button17::class.java))
                if (aInterstitialAd.isLoaded){
                    aInterstitialAd.show()
                }
            }
        })
        //End Button Series

        //Toolbar menu show

        findViewById<Button>(R.id.image_view).setBackgroundResource(R.drawable.run_ic_more_vert_black_24dp)
        // The popup menu is built once and anchored to image_view. The same instance, with its
        // listener, is reused for every tap on the anchor.
        var menu = PopupMenu(this,findViewById<Button>(R.id.image_view))
        menu.inflate(R.menu.option_menu)
        menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener{
            override fun onMenuItemClick(item: MenuItem?): Boolean {

                // The !! turns a null item into a NullPointerException. The else branch returns
                // false for ids not handled here.
                when(item!!.itemId){
                    R.id.tkasst_popone->{
                        // Same store link as the drawer's rate entry, with the same silent
                        // fallback when no app handles market:.
                        val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse(rate))
                        try {
                            startActivity(goToMarket)
                        }catch (e: ActivityNotFoundException){
                        }
                        Toast.makeText(this@MainActivity, R.string.nav_rate, Toast.LENGTH_SHORT).show()
                    }
                    R.id.tkasst_poptow->{

                        // Unlike the drawer's share entry, this one shows the toast before opening
                        // the chooser.
                        Toast.makeText(this@MainActivity, R.string.nav_share, Toast.LENGTH_SHORT).show()
                        Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_SUBJECT, "visit Store...")
                            putExtra(Intent.EXTRA_TEXT, share)
                            startActivity(Intent.createChooser(this, "Share Via"))
                        }
                    }
                    R.id.tkasst_popthree->{
                        // AlertDialog dismisses itself after any button's listener runs, so the
                        // empty lambda still closes the dialog.
                        var myAlertDialog=AlertDialog.Builder(this@MainActivity)
                        myAlertDialog.setTitle("Coming Soon")
                        myAlertDialog.setNegativeButton("Ok",
                            {dialogInt,which ->

                            })

                        myAlertDialog.show()
                    }
                    R.id.tkasst_popfour->{
                        startActivity(Intent(this@MainActivity,AboutActivity::class.java))
                    }

                    R.id.tkasst_popfive->{
                        var myAlertDialog=AlertDialog.Builder(this@MainActivity)
                        // Yes! calls finish(), which closes only this activity. No! relies on the
                        // automatic dismiss, so the menu stays usable afterwards.
                        myAlertDialog.setTitle("Are You Sure Exit This App?")
                        myAlertDialog.setNeutralButton("Yes!",
                                {dialogInt,which ->

                                        finish()
                                })

                        myAlertDialog.setNegativeButton("No!",
                                {dialogInt,which ->

                                })

                        myAlertDialog.show()

                    }
                    else -> return false
                }

                return true
            }

        })
        // Each tap tries to switch on icons in the popup and then shows it.
        findViewById<Button>(R.id.image_view).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // The reflection reaches a private field by name. If the field or method is
                // missing, the exception is printed and the menu still shows without icons.
                try {
                    // Force the popup menu to show item icons via its internal helper
                    val fieldPopup= PopupMenu::class.java.getDeclaredField("mPopup")
                    fieldPopup.isAccessible = true
                    val mPopUp=fieldPopup.get(menu)
                    mPopUp.javaClass.getDeclaredMethod("setForceShowIcon", Boolean::class.java).invoke(mPopUp,true)



                }catch (e:Exception){
                    e.printStackTrace()
                }finally {
                    // Placed in finally so the popup appears whether or not the icon step
                    // succeeded.
                    menu.show()
                }


            }

        })// end toolbar menu show

    }

    /**
     * Called from onCreate right after setContentView. setSupportActionBar must run before the
     * toggle is built so that the toolbar acts as the action bar the toggle draws its icon into.
     */
    private fun newToolbar(){
        setSupportActionBar(findViewById<Toolbar>(R.id.myToolbar))
        var drawerLayout=findViewById<DrawerLayout>(R.id.newmyDrawerLayout)
        var toolbar=findViewById<Toolbar>(R.id.myToolbar)
        // Passing the toolbar makes the toggle handle the navigation icon click itself, opening or
        // closing the drawer. The two strings are the accessibility descriptions for the open and
        // close states. syncState then matches the icon to the drawer's current state.
        var toggle=ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.open,R.string.close)
        drawerLayout.addDrawerListener(toggle)
        //Sync my nav drawer
        toggle.syncState()
    }

    /**
     * super.onBackPressed is never called, so back alone never finishes the activity. An open
     * drawer is closed first, and otherwise leaving needs the dialog's yes button.
     */
    override fun onBackPressed() {

        var myDrawerLayout=findViewById<DrawerLayout>(R.id.newmyDrawerLayout)
        if (myDrawerLayout.isDrawerOpen(Gravity.START)){
            myDrawerLayout.closeDrawer(Gravity.START)
        }else if(!exit){
            // A new dialog is built on each qualifying press. Because it is not cancelable,
            // further back presses go to the dialog rather than here, so copies do not stack.
            val customDialog = Dialog(this)
            customDialog.setContentView(R.layout.runn_out)
            // A transparent window background leaves only the runn_out layout's own drawing
            // visible. window is non-null for a Dialog created with an activity context.
            customDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With cancel disabled, neither back nor a tap outside closes the dialog. Only the yes
            // and no buttons can.
            customDialog.setCancelable(false)
            customDialog.show()

            // The lookups run on the dialog, not the activity, because the buttons live in the
            // dialog's own content view set two lines above.
            var yesButton = customDialog.findViewById<Button>(R.id.yes)
            var noButton = customDialog.findViewById<Button>(R.id.no)

            yesButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // finish() closes only this activity, so the dialog is dismissed first and
                    // its window is not leaked.
                    customDialog.dismiss()
                    finish()
                }

            })
            // Only dismisses the dialog, and the activity stays open; the next back press with the
            // drawer closed builds a fresh dialog.
            noButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    customDialog.dismiss()

                }

            })
        }
    }
}
