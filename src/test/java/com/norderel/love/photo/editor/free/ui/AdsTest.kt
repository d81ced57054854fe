/*
 * Checks ad behaviour when no ad ever fills: banner rows in the frames list, interstitial
 * continuations, native ad loading, and the ad-free setting. bannerRow opens FramesActivity with
 * single frames, waits for the adapter, lays the list out, and returns the row at position 1,
 * where the first banner sits. Since loads never fill, the tests check what is shown and called
 * while loading, after failure, or when ads are off.
 */
package com.norderel.love.photo.editor.free.ui

import android.content.Intent
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.norderel.love.photo.editor.free.App
import com.norderel.love.photo.editor.free.AppSettings
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.holders
import com.norderel.love.photo.editor.free.idleUntil
import com.norderel.love.photo.editor.free.ui.base.loadNativeAd
import com.norderel.love.photo.editor.free.ui.frames.FrameType
import com.norderel.love.photo.editor.free.ui.frames.FramesActivity
import com.norderel.love.photo.editor.free.ui.home.MainActivity
import com.pridelio.admob.ads.interstitial.KInterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    private fun bannerRow(): FrameLayout {
        val frames = Robolectric.buildActivity(FramesActivity::class.java, Intent().putExtra("extra_frame_type", FrameType.SINGLE)).setup().get()
        val list = frames.findViewById<RecyclerView>(R.id.rv_frame)
        idleUntil { list.adapter != null }
        return list.holders()[1].itemView as FrameLayout
    }

    @Test
    fun listBannersGetAnAdViewThatNeverFills() {
        val row = bannerRow()
        assertTrue(row.getChildAt(0) is AdView)
        assertEquals(0, (row.getChildAt(0) as AdView).childCount)
        // Bound again, the row keeps its one banner.
        (row.parent as RecyclerView).apply { adapter!!.notifyDataSetChanged() }.holders()
        assertEquals(1, row.childCount)
    }

    @Test
    fun anInterstitialContinuationRunsOnceThoughTheLoadFailsLater() {
        // Starts a load whose no-fill failure arrives on the main looper.
        App.instance.loadAds()
        var runs = 0
        // The counter shows that the later load failure does not run the continuation a second
        // time.
        KInterstitialAd.showInterstitial { runs++ }
        // With a condition that is already true, this idles the main looper once, delivering the
        // pending failure before the count is checked.
        idleUntil { true }
        assertEquals(1, runs)
    }

    @Test
    fun nativeAdsLoadAndFailWithoutShowingAnything() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val container = FrameLayout(main)
        val loading = mutableListOf<Boolean>()
        var loaded = false
        main.loadNativeAd(container, R.layout.native_large_ads, onLoading = { loading += it }, onLoaded = { loaded = true })
        // The test waits for both Loading events. The pair true then false, with an empty
        // container and no OnAdLoaded, marks a failed load.
        idleUntil { loading.size == 2 }
        assertEquals(listOf(true, false), loading)
        assertEquals(0, container.childCount)
        assertTrue(!loaded)
    }

    @Test
    fun adFreeShowsNoAdsAndGoesStraightOnAfterInterstitials() {
        // The flag is set first. The test then expects an empty banner row and an interstitial
        // call that runs its continuation at once.
        AppSettings.isAdFree = true
        App.instance.loadAds()
        assertEquals(0, bannerRow().childCount)
        var shown = false
        KInterstitialAd.showInterstitial { shown = true }
        assertTrue(shown)
    }
}
