// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), an ad service that no
// registry serves: a full-screen ad that never loads, so there is never one to show.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

@Suppress("UNUSED_PARAMETER")
class InterstitialAd(context: Context?) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    var isLoading = false
        private set

    val isLoaded: Boolean
        get() = false

    /** Reports a no-fill failure to [adListener] from the main looper. */
    fun loadAd(request: AdRequest) {
        isLoading = true
        Handler(Looper.getMainLooper()).post {
            isLoading = false
            adListener?.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
        }
    }

    /** Nothing is ever loaded, so nothing is shown. */
    fun show() {
    }
}
