// Stand-in for Google's ads SDK, which is not served here: a load finishes at once with a blank
// ad, and show() spends it and tells the listener that it was closed.
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded: Boolean = false
        private set

    fun loadAd(request: AdRequest) {
        // Ready at once; Google's ad loads asynchronously and may fail.
        isLoaded = true
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        adListener?.onAdClosed()
    }
}
