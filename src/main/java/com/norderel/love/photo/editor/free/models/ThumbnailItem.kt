/*
 * Pairs a photo filter with its preview bitmap; thumb is null by default until a bitmap is
 * assigned.
 */
package com.norderel.love.photo.editor.free.models

import android.graphics.Bitmap
import com.zomato.photofilters.imageprocessors.Filter

data class ThumbnailItem(var filter: Filter = Filter(), var thumb: Bitmap? = null)
