// Stand-in for Google's ads SDK, which is not served here: there is no ad service to set up.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    fun initialize(context: Context, applicationCode: String) {}
}
