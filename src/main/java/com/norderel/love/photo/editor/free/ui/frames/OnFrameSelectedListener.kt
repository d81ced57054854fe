/*
 * Callback through which a frame list reports the Frame a user picked.
 */
package com.norderel.love.photo.editor.free.ui.frames

import com.norderel.love.photo.editor.free.models.Frame

interface OnFrameSelectedListener {
    fun onFrameSelected(frame: Frame)
}
