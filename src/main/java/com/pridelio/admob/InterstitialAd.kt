package com.pridelio.admob

import android.content.Context

/**
 * Interstitial settings; [instance] is the context the ad is made with.
 */
class InterstitialAd private constructor(
    val isShow: Boolean,
    val instance: Context?,
    val adUnitId: String?
) {

    class Builder {
        private var isShow = false
        private var instance: Context? = null
        private var adUnitId: String? = null

        fun isShow(isShow: Boolean) = apply { this.isShow = isShow }

        fun with(context: Context) = apply { instance = context }

        fun setAdUnitId(adUnitId: String) = apply { this.adUnitId = adUnitId }

        fun build() = InterstitialAd(isShow, instance, adUnitId)
    }
}
