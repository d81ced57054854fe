package com.norderel.love.photo.editor.free.ui.widgets.sticker

import android.view.View

interface OnStickerViewActionDownListener {

    /**
     * Called with the touched sticker on every ACTION_DOWN it receives.
     */
    fun onStickerViewActionDown(view: View?)
}
