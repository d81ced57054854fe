/*
 * Receives plain color changes, and shadow changes with radius, color and offsets.
 */
package com.norderel.love.photo.editor.free.ui.colorpic

interface OnColorPickerChangeListener {
    fun onColorChange(color: Int)
    fun onShadowColorChange(radius: Float = 1.0F, color: Int, x: Float, y: Float)
}
