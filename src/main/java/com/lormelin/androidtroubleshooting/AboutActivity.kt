/*
 * Shows the activity_about layout and makes its myToolbar the action bar with the Up arrow and
 * home icon showing.
 */
package com.lormelin.androidtroubleshooting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        //Toolbar back button
        val toolbar: Toolbar =findViewById(R.id.myToolbar)
        setSupportActionBar(toolbar)
        // Both !! calls hold because setSupportActionBar on the line above has just installed the
        // toolbar as the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
    }
}
