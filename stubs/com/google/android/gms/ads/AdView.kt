// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), an ad service that no
// registry serves: a banner view that stays empty, as its load never fills.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null
    var adListener: AdListener? = null

    /** Reports a no-fill failure to [adListener] from the main looper. */
    @Suppress("UNUSED_PARAMETER")
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
        }
    }

    fun pause() {
    }

    fun resume() {
    }

    fun destroy() {
    }
}
