/*
 * Holds whether native ads show and their ad unit id. KNativeAd.load does nothing when isShow is
 * false or the id is null.
 */
package com.pridelio.admob

/**
 * Native ad settings.
 */
class NativeAd private constructor(val isShow: Boolean, val adUnitId: String?) {

    class Builder {
        private var isShow = false
        private var adUnitId: String? = null

        fun isShow(isShow: Boolean) = apply { this.isShow = isShow }

        fun setAdUnitId(adUnitId: String) = apply { this.adUnitId = adUnitId }

        fun build() = NativeAd(isShow, adUnitId)
    }
}
