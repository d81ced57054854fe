/*
 * Holds a blur effect's path and a mutable selection flag, and both count in equality.
 */
package com.norderel.love.photo.editor.free.models

data class BlurEffect(val path: String, var isSelected: Boolean = false)
