package com.pridelio.admob

import com.pridelio.admob.ads.interstitial.KInterstitialAd

/**
 * The ad-free flag and the settings of each kind of ad; a kind left unset shows no ad.
 */
class KAdmob private constructor(
    val isAdFree: Boolean,
    val interstitialAd: InterstitialAd?,
    val nativeAd: NativeAd?,
    val adaptiveAd: AdaptiveAd?
) {

    class Builder {
        private var isAdFree = false
        private var interstitialAd: InterstitialAd? = null
        private var nativeAd: NativeAd? = null
        private var adaptiveAd: AdaptiveAd? = null

        fun setAdFree(isAdFree: Boolean) = apply { this.isAdFree = isAdFree }

        fun setInterstitialAd(interstitialAd: InterstitialAd) = apply { this.interstitialAd = interstitialAd }

        fun setNativeAd(nativeAd: NativeAd) = apply { this.nativeAd = nativeAd }

        fun setAdaptiveBannerAd(adaptiveAd: AdaptiveAd) = apply { this.adaptiveAd = adaptiveAd }

        /**
         * Makes the configuration the one [KInitializer] holds, then starts loading the
         * interstitial when one is set and ads are not free.
         */
        fun build(): KAdmob {
            val kAdmob = KAdmob(isAdFree, interstitialAd, nativeAd, adaptiveAd)
            KInitializer.kAdmob = kAdmob
            if (interstitialAd != null && !isAdFree) {
                KInterstitialAd.initialize()
            }
            return kAdmob
        }
    }
}
