package com.norderel.love.photo.editor.free.models

/**
 * One row of saved files: a group of image paths shown as a grid.
 */
data class ItemFile(val files: List<String>)
