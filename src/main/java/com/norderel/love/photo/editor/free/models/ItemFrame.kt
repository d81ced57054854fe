package com.norderel.love.photo.editor.free.models

/**
 * One row of a frame list: a group of frames shown as a grid.
 */
data class ItemFrame(val frames: List<Frame>)
