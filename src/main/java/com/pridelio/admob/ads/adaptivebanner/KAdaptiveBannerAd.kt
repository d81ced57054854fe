/*
 * Keeps one container and its current AdView per instance, and loads a banner sized to the
 * container once it has been laid out. load checks the config, stores the container and posts
 * loadBanner. loadBanner then replaces the container's views with a new AdView and sizes it
 * through getAdSize, which needs the stored container. Pause, resume and destroy reach the AdView
 * only when the context is an AppCompatActivity, since only then is the observer registered.
 */
package com.pridelio.admob.ads.adaptivebanner

import android.content.Context
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.pridelio.admob.KInitializer

class KAdaptiveBannerAd(private val context: Context) : LifecycleObserver {

    private var adContainerView: FrameLayout? = null
    private var adView: AdView? = null

    /**
     * Any other Context type leaves the banner without lifecycle callbacks.
     */
    init {
        if (context is AppCompatActivity) {
            context.lifecycle.addObserver(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        adView?.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        adView?.resume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        adView?.destroy()
    }

    /**
     * A null container, config or ad unit id, an ad-free state or a hidden ad ends the call with
     * nothing changed.
     */
    fun load(adContainer: FrameLayout?) {
        val adaptiveAd = KInitializer.kAdmob?.adaptiveAd ?: return
        adaptiveAd.adUnitId ?: return
        adContainer ?: return

        if (KInitializer.kAdmob?.isAdFree == true || !adaptiveAd.isShow) return

        // Must be stored before the posted loadBanner runs, because getAdSize dereferences it with
        // !!.
        adContainerView = adContainer
        // Wait for layout so the container width is known
        adContainer.post {
            loadBanner(adaptiveAd.adUnitId)
        }

    }

    /**
     * Each call replaces adView, so only the newest banner receives lifecycle callbacks; earlier
     * ones are just dropped from the container.
     */
    private fun loadBanner(bannerAdId: String?) {

        adView = AdView(context)
        adView?.adUnitId = bannerAdId

        adContainerView?.removeAllViews()
        adContainerView?.addView(adView)

        val adSize = getAdSize()

        adView?.adSize = adSize

        val adRequest = AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build()
        adView?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
            }
        }
        adView?.loadAd(adRequest)
    }

    /**
     * Example: a container 720 px wide at density 2.0 yields 360 dp; with zero width the screen
     * width is used instead.
     */
    private fun getAdSize(): AdSize {

        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        val density = displayMetrics.density

        var adWidthPixels = adContainerView!!.width.toFloat()

        if (adWidthPixels == 0f) {
            adWidthPixels = displayMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()

        // Unlike AdaptiveBannerAds, this uses the inline-style width call rather than the anchored
        // one.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(context, adWidth)

    }

}
