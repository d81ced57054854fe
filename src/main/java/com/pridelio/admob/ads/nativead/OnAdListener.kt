package com.pridelio.admob.ads.nativead

/**
 * What a native ad load reports.
 */
sealed class OnAdListener {

    /** An ad arrived; [bindAdView] fills its views and puts it in the container. */
    class OnAdLoaded internal constructor(private val bind: () -> Unit) : OnAdListener() {
        fun bindAdView() = bind()
    }

    /** The load started (true) or ended (false). */
    class Loading(val isLoading: Boolean) : OnAdListener()
}
