/*
 * Pairs a sticker path with a locked flag, storable through Java serialization.
 */
package com.norderel.love.photo.editor.free.models

import java.io.Serializable

data class Sticker(val path: String, val isLocked: Boolean) : Serializable
