// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), an ad service that no
// registry serves: the callbacks of an ad; no ad ever fills, so only failures are reported.
package com.google.android.gms.ads

open class AdListener {
    open fun onAdLoaded() {
    }

    open fun onAdFailedToLoad(errorCode: Int) {
    }

    open fun onAdClosed() {
    }
}
