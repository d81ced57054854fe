/*
 * Holds a font's path and whether it is selected, and both take part in equals.
 */
package com.norderel.love.photo.editor.free.models

data class Font(val path: String, var isSelected: Boolean = false)
