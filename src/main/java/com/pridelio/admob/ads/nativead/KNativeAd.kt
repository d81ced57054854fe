/*
 * Loads one native ad and leaves its display to the caller. load reads the shared configuration
 * from KInitializer, builds an AdLoader whose AdChoices corner comes from choiceOption, and
 * reports progress to listener as Loading events. When an ad arrives, the binder's layout is
 * inflated at once. It is attached only when the caller invokes bindAdView on the OnAdLoaded
 * event, which runs bind. Builder collects the parts, and build requires the activity, container
 * and binder.
 */
package com.pridelio.admob.ads.nativead

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.pridelio.admob.KInitializer

/**
 * Loads one native ad with the native ad unit id from [KInitializer] into a container.
 */
class KNativeAd private constructor(
    private val activity: Activity,
    private val container: FrameLayout,
    private val choiceOption: KChoiceOption,
    private val binder: KNativeAdViewBinder,
    private val listener: ((OnAdListener) -> Unit)?
) {

    /**
     * Does nothing when ads are free, native ads are not shown or have no ad unit id. Otherwise
     * reports Loading(true), then Loading(false) when the load ends, and OnAdLoaded on success.
     */
    fun load() {
        // A missing configuration, native setting or ad unit id ends the call quietly, and the
        // listener hears nothing at all.
        val kAdmob = KInitializer.kAdmob ?: return
        val nativeAd = kAdmob.nativeAd ?: return
        val adUnitId = nativeAd.adUnitId ?: return
        if (kAdmob.isAdFree || !nativeAd.isShow) return

        listener?.invoke(OnAdListener.Loading(true))
        AdLoader.Builder(activity, adUnitId)
            .forUnifiedNativeAd { ad ->
                listener?.invoke(OnAdListener.Loading(false))
                // It is inflated with attachToRoot false, so it takes the container's layout
                // params but is added only later, in bind.
                val root = LayoutInflater.from(activity).inflate(binder.adViewRes, container, false)
                // Binding is deferred into the event, so the container stays unchanged until the
                // caller runs bindAdView.
                listener?.invoke(OnAdListener.OnAdLoaded { bind(root, ad) })
            }
            .withAdListener(object : AdListener() {
                // A failed load only closes the Loading pair. No OnAdLoaded follows, and the
                // container keeps what it had.
                override fun onAdFailedToLoad(errorCode: Int) {
                    listener?.invoke(OnAdListener.Loading(false))
                }
            })
            .withNativeAdOptions(
                NativeAdOptions.Builder().setAdChoicesPlacement(choiceOption.placement).build()
            )
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** Fills the views of [root] with [ad] and makes [root] the container's only child. */
    private fun bind(root: View, ad: UnifiedNativeAd) {
        // Without the unified ad view in the layout, nothing is filled and nothing is added to the
        // container.
        val adView = root.findViewById<UnifiedNativeAdView>(binder.unifiedAdViewId) ?: return
        // Each asset view is optional: an id not found leaves that view unset on adView instead of
        // failing.
        adView.headlineView = root.findViewById<TextView>(binder.headlineTextId)?.apply { text = ad.headline }
        adView.bodyView = root.findViewById<TextView>(binder.descriptionTextId)?.apply { text = ad.body }
        adView.iconView = root.findViewById<ImageView>(binder.adImageId)?.apply { setImageDrawable(ad.icon) }
        adView.mediaView = root.findViewById(binder.adMediaId)
        adView.callToActionView = root.findViewById<TextView>(binder.callToActionViewId)?.apply {
            text = ad.callToAction
        }
        adView.nativeAd = ad
        // Clearing first means a later ad replaces the earlier one instead of stacking a second
        // child.
        container.removeAllViews()
        container.addView(root)
    }

    class Builder {
        private var activity: Activity? = null
        private var container: FrameLayout? = null
        /**
         * This corner is used when setAdChoiceOption is never called.
         */
        private var choiceOption = KChoiceOption.TOP_RIGHT
        private var binder: KNativeAdViewBinder? = null
        private var listener: ((OnAdListener) -> Unit)? = null

        fun with(activity: Activity) = apply { this.activity = activity }

        fun setContainer(container: FrameLayout) = apply { this.container = container }

        fun setAdChoiceOption(choiceOption: KChoiceOption) = apply { this.choiceOption = choiceOption }

        fun setNativeAdViewBinder(binder: KNativeAdViewBinder) = apply { this.binder = binder }

        fun setAdListener(listener: (OnAdListener) -> Unit) = apply { this.listener = listener }

        /** The activity, container and view binder must have been set. */
        fun build() = KNativeAd(activity!!, container!!, choiceOption, binder!!, listener)
    }
}
