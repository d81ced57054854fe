// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), an ad service that no
// registry serves: the assets of a native ad.
package com.google.android.gms.ads.formats

import android.graphics.drawable.Drawable

class UnifiedNativeAd(
    val headline: String?,
    val body: String?,
    val icon: Drawable?,
    val callToAction: String?
)
