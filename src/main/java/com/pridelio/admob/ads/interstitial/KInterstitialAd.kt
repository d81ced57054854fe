/*
 * Holds one shared InterstitialAd and a pending continuation that runs once the ad is skipped,
 * fails to load, or is closed. initialize must run first: it creates the ad from the config,
 * throws when the ad unit id is missing, installs the listener and starts the first load.
 * showInterstitial stores the continuation, then either shows a loaded ad or runs the continuation
 * at once. Closing an ad triggers the next load before the continuation runs, so a following call
 * may find an ad ready.
 */
package com.pridelio.admob.ads.interstitial

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.pridelio.admob.KInitializer
import com.pridelio.admob.exceptions.InterstitialAdIdNullException

class KInterstitialAd {
    companion object {

        private var mInterstitialAd: InterstitialAd? = null
        /**
         * Each read hands the listener on and clears it, so a later load failure cannot run a
         * caller's continuation a second time.
         */
        internal var onAdListener: (() -> Unit)? = null
            get() = field.also { field = null }

        fun initialize() {

            mInterstitialAd = InterstitialAd(KInitializer.kAdmob?.interstitialAd?.context)

            mInterstitialAd?.apply {
                adUnitId = KInitializer.kAdmob?.interstitialAd?.adUnitId
                    ?: throw InterstitialAdIdNullException()
            }

            mInterstitialAd?.adListener = object : AdListener() {

                // With no show pending, the cleared listener makes a failed load do nothing.
                override fun onAdFailedToLoad(errorCode: Int) {
                    onAdListener?.invoke()
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    // Reload first so fetching the next ad starts before the caller's code runs.
                    loadInterstitial()
                    onAdListener?.invoke()
                }

            }

            loadInterstitial()
        }

        internal fun loadInterstitial() {
            mInterstitialAd?.apply {
                // Skipping while a request is in flight avoids stacking duplicate loads.
                if (!isLoading) {
                    loadAd(AdRequest.Builder().build())
                }
            }
        }

        fun showInterstitial(listener: (() -> Unit)) {
            onAdListener = listener

            if (KInitializer.kAdmob?.interstitialAd == null) {
                onAdListener?.invoke()
                return
            }

            if (KInitializer.kAdmob?.isAdFree == true ||
                KInitializer.kAdmob?.interstitialAd?.isShow == false
            ) {
                onAdListener?.invoke()
                return
            }

            // When the ad is not yet loaded, the continuation runs immediately and no new load is
            // started here.
            mInterstitialAd?.apply {
                if (isLoaded) {
                    show()
                } else {
                    onAdListener?.invoke()
                }
            } ?: run {
                onAdListener?.invoke()
            }

        }
    }
}
