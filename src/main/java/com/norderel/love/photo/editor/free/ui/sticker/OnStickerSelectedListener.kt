/*
 * Callback that a sticker page uses to hand back the sticker the user tapped.
 */
package com.norderel.love.photo.editor.free.ui.sticker

import com.norderel.love.photo.editor.free.models.Sticker

interface OnStickerSelectedListener {
    fun onStickerSelected(sticker: Sticker)
}
