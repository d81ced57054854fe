/*
 * Application class that runs once per process: it publishes itself as a static instance, copies
 * the purchase flag from a file into preferences, and configures the ad library with that flag.
 * The order in onCreate matters, because AppSettings builds its preferences from App.instance on
 * first use.
 */
package com.norderel.love.photo.editor.free

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.norderel.love.photo.editor.free.datasource.InApp
import com.pridelio.admob.AdaptiveAd
import com.pridelio.admob.InterstitialAd
import com.pridelio.admob.KAdmob
import com.pridelio.admob.NativeAd

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this

        // Overwrites the stored preference on every launch, so the file read by InApp decides the
        // ad-free state.
        AppSettings.isAdFree = InApp.isPurchase(instance)

        loadAds()
    }

    fun loadAds() {
        val builder = KAdmob.Builder()
        builder.setAdFree(AppSettings.isAdFree)
        builder.setInterstitialAd(
            InterstitialAd.Builder()
                .isShow(true)
                .with(instance)
                .setAdUnitId("ca-app-pub-0000000000000000/0000000001")
                .build()
        )
        builder.setNativeAd(NativeAd.Builder().isShow(true).setAdUnitId("ca-app-pub-0000000000000000/0000000002").build())
        builder.setAdaptiveBannerAd(
            AdaptiveAd.Builder()
                .isShow(true)
                .setAdUnitId("ca-app-pub-0000000000000000/0000000003")
                .build()
        )
        builder.build()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs before onCreate, so secondary dex files are loaded before any later code needs
        // them.
        MultiDex.install(base)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: App
    }
}
