/*
 * Callback that passes a chosen ThumbnailItem to its implementer.
 */
package com.norderel.love.photo.editor.free.ui.filters

import com.norderel.love.photo.editor.free.models.ThumbnailItem

interface OnFilterChangeListener {
    fun onFilterChange(thumbnailItem: ThumbnailItem)
}
