// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), an ad service that no
// registry serves: a banner size in dp.
package com.google.android.gms.ads

import android.content.Context

class AdSize(val width: Int, val height: Int) {

    @Suppress("UNUSED_PARAMETER")
    companion object {
        private const val BANNER_HEIGHT = 50

        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, BANNER_HEIGHT)

        fun getCurrentOrientationBannerAdSizeWithWidth(context: Context, width: Int) =
            AdSize(width, BANNER_HEIGHT)
    }
}
