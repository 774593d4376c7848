package com.lormelin.androidtroubleshooting

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar so the splash fills the whole screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash)


        val myfadeanim:Animation=AnimationUtils.loadAnimation(this,R.anim.fade)
        val mytransanim:Animation=AnimationUtils.loadAnimation(this,R.anim.trans)
        val logo = findViewById<ImageView>(R.id.myLogo)
        // setAnimation only attaches the animation; it plays when the view is first drawn.
        logo.setAnimation(myfadeanim)
        val cname = findViewById<TextView>(R.id.myCompanyName)
        cname.setAnimation(mytransanim)
        // After 3000 ms MainActivity opens, and finish() removes the splash from the back stack so
        // pressing Back does not return here. A splash destroyed before then, by Back or a
        // rotation, drops its pending launch in onDestroy.
        handler.postDelayed({
            startActivity(Intent(this,MainActivity::class.java))
            finish()
        }, 3000L)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
