// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), an ad service that no
// registry serves: a native ad loader whose loads never fill, so no ad is ever handed over.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

class AdLoader private constructor(private val adListener: AdListener?) {

    /** Reports a no-fill failure to the ad listener from the main looper. */
    @Suppress("UNUSED_PARAMETER")
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    class Builder(context: Context, adUnitId: String) {
        private var adListener: AdListener? = null

        /** [onAdLoaded] would receive a filled ad; none ever fills. */
        fun forUnifiedNativeAd(onAdLoaded: (UnifiedNativeAd) -> Unit) = this

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun withNativeAdOptions(options: NativeAdOptions) = this

        fun build() = AdLoader(adListener)
    }
}
