/*
 * Names the two ad layouts a BannerAd row can request.
 */
package com.norderel.love.photo.editor.free.models

enum class AdSize {
    ADAPTIVE,
    NATIVE_LARGE
}
