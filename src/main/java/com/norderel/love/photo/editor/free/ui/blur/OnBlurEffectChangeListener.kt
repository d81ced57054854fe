package com.norderel.love.photo.editor.free.ui.blur

import com.norderel.love.photo.editor.free.models.BlurEffect

/**
 * Gets the chosen blur effect and its position in the list.
 */
interface OnBlurEffectChangeListener {
    fun onBlurEffectChanged(blurEffect: BlurEffect, position: Int)
}
