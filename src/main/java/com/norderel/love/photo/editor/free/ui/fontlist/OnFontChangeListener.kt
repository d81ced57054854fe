/*
 * Callback that receives a chosen Font when the font changes.
 */
package com.norderel.love.photo.editor.free.ui.fontlist

import com.norderel.love.photo.editor.free.models.Font

interface OnFontChangeListener {
    fun onFontChange(font: Font)
}
