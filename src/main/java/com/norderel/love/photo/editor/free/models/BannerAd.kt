package com.norderel.love.photo.editor.free.models

/**
 * An ad row in a list. isLoaded keeps a loaded native ad from loading again on rebind.
 */
data class BannerAd(val id: Int = 0, val adsSize: AdSize = AdSize.ADAPTIVE) {
    var isLoaded = false
}
