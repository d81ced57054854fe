package com.pridelio.admob

/**
 * Adaptive banner settings; [adUnitId] is the banner's ad unit id.
 */
class AdaptiveAd private constructor(val isShow: Boolean, val adUnitId: String?) {

    class Builder {
        private var isShow = false
        private var adUnitId: String? = null

        fun isShow(isShow: Boolean) = apply { this.isShow = isShow }

        fun setAdUnitId(adUnitId: String) = apply { this.adUnitId = adUnitId }

        fun build() = AdaptiveAd(isShow, adUnitId)
    }
}
