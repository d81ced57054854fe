/*
 * Carries interstitial settings that can only be made through Builder, since the constructor is
 * private. Fields never set stay false or null, and build checks neither the context nor the ad
 * unit id.
 */
package com.pridelio.admob

import android.content.Context

/**
 * Interstitial settings; [context] is the context the ad is made with.
 */
class InterstitialAd private constructor(
    val isShow: Boolean,
    val context: Context?,
    val adUnitId: String?
) {

    class Builder {
        private var isShow = false
        private var context: Context? = null
        private var adUnitId: String? = null

        fun isShow(isShow: Boolean) = apply { this.isShow = isShow }

        fun with(context: Context) = apply { this.context = context }

        fun setAdUnitId(adUnitId: String) = apply { this.adUnitId = adUnitId }

        fun build() = InterstitialAd(isShow, context, adUnitId)
    }
}
