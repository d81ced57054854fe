/*
 * Gathers the native ad layout and its view ids through Builder. KNativeAd inflates adViewRes and
 * looks up each id in the result to fill the headline, body, icon, media and call-to-action views.
 */
package com.pridelio.admob.ads.nativead

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * The layout of a native ad and the ids of its views.
 */
class KNativeAdViewBinder private constructor(
    @LayoutRes val adViewRes: Int,
    @IdRes val unifiedAdViewId: Int,
    @IdRes val headlineTextId: Int,
    @IdRes val descriptionTextId: Int,
    @IdRes val adImageId: Int,
    @IdRes val adMediaId: Int,
    @IdRes val callToActionViewId: Int
) {

    class Builder {
        /**
         * Every value stays 0 until its setter runs. build checks none of them, so an unset layout
         * or view id reaches KNativeAd as 0.
         */
        private var adViewRes = 0
        private var unifiedAdViewId = 0
        private var headlineTextId = 0
        private var descriptionTextId = 0
        private var adImageId = 0
        private var adMediaId = 0
        private var callToActionViewId = 0

        fun setAdView(@LayoutRes layoutRes: Int) = apply { adViewRes = layoutRes }

        fun setUnifiedAdViewId(@IdRes id: Int) = apply { unifiedAdViewId = id }

        fun setHeadLineTextId(@IdRes id: Int) = apply { headlineTextId = id }

        fun setDescriptionTextId(@IdRes id: Int) = apply { descriptionTextId = id }

        fun setAdImageId(@IdRes id: Int) = apply { adImageId = id }

        fun setAdMediaId(@IdRes id: Int) = apply { adMediaId = id }

        fun setCallToActionViewId(@IdRes id: Int) = apply { callToActionViewId = id }

        fun build() = KNativeAdViewBinder(
            adViewRes, unifiedAdViewId, headlineTextId, descriptionTextId, adImageId, adMediaId,
            callToActionViewId
        )
    }
}
