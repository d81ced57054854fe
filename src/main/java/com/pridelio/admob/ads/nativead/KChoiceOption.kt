package com.pridelio.admob.ads.nativead

import com.google.android.gms.ads.formats.NativeAdOptions

/**
 * The corner of a native ad that holds the AdChoices icon.
 */
enum class KChoiceOption(val placement: Int) {
    TOP_LEFT(NativeAdOptions.ADCHOICES_TOP_LEFT),
    TOP_RIGHT(NativeAdOptions.ADCHOICES_TOP_RIGHT),
    BOTTOM_RIGHT(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT),
    BOTTOM_LEFT(NativeAdOptions.ADCHOICES_BOTTOM_LEFT)
}
