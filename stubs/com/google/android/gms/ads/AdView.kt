// Stand-in for Google's ads SDK, which is not served here: the banner stays blank.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * loadAd does nothing here; Google's AdView fetches and shows a banner.
 */
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    // There is no ad service: the load finishes at once with a blank ad.
    fun loadAd(request: AdRequest) {}
}
