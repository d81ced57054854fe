/*
 * Kinds of frame the frames screen reads from its intent extra.
 */
package com.norderel.love.photo.editor.free.ui.frames

enum class FrameType {
    SINGLE, DOUBLE, GREETING_PORTRAIT, GREETING_LANDSCAPE
}
