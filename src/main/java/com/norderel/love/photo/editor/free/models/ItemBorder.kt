package com.norderel.love.photo.editor.free.models

/**
 * One row of the border list: a group of borders shown as a grid.
 */
data class ItemBorder(val borders: List<Border>)
