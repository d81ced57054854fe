/*
 * Loads an anchored adaptive banner into a FrameLayout, sized to the container's width in dp or to
 * the screen width before layout. loadAd returns early when there is no adaptive config, ads are
 * turned off, or the container already holds an AdView. Otherwise it adds a fresh AdView, ties its
 * pause, resume and destroy to the activity's lifecycle when one exists, then sizes it and
 * requests an ad.
 */
package com.pridelio.admob.ads.adaptivebanner

import android.app.Activity
import android.util.DisplayMetrics
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.pridelio.admob.KInitializer

object AdaptiveBannerAds {

    /**
     * Converts the available width from pixels to dp, because the adaptive size call takes a dp
     * width.
     */
    private fun getAdSize(activity: Activity, ad_view_container: FrameLayout): AdSize {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = ad_view_container.width.toFloat()

        // Container not laid out yet: fall back to the screen width
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        // Example: 1080 px at density 2.75 gives 392.7, which truncates to 392 dp.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    fun loadAd(activity: Activity, ad_view_container: FrameLayout) {
        // Missing config ends the call silently, before the container is touched.
        val adaptiveAd = KInitializer.kAdmob?.adaptiveAd ?: return

        if (KInitializer.kAdmob?.isAdFree == true || !adaptiveAd.isShow) return

        // A container bound again keeps the banner it shows; any other view in it gives way.
        if (ad_view_container.getChildAt(0) is AdView) return
        ad_view_container.removeAllViews()

        val adView = AdView(activity)

        ad_view_container.addView(adView)
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> adView.pause()
                Lifecycle.Event.ON_RESUME -> adView.resume()
                Lifecycle.Event.ON_DESTROY -> adView.destroy()
                else -> {}
            }
        })

        adView.adUnitId = adaptiveAd.adUnitId
        // Size is read after addView, but the container may still have zero width, so the
        // screen-width fallback often decides it.
        adView.adSize = getAdSize(activity, ad_view_container)

        val adRequest = AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()

        adView.loadAd(adRequest)

    }

}
