// Stand-in for Google's ads SDK, which is not served here.
package com.google.android.gms.ads

/**
 * Google's class also has load callbacks; this has only onAdClosed.
 */
open class AdListener {
    open fun onAdClosed() {}
}
