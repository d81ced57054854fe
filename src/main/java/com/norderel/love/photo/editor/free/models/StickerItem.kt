/*
 * Groups stickers under a title, keeping them in a mutable list of Sticker values.
 */
package com.norderel.love.photo.editor.free.models

import java.io.Serializable

data class StickerItem(val title: String, val stickers: MutableList<Sticker>) : Serializable
