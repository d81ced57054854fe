// Stand-in for the photo filters library (com.zomato.photofilters), which no registry serves: a
// filter runs one pixel step of native calls; the no-arg filter has none.
package com.zomato.photofilters.imageprocessors

import android.graphics.Bitmap

class Filter internal constructor(private val step: ((IntArray) -> Unit)?) {

    constructor() : this(null)

    /** Returns a filtered mutable copy of [bitmap], or [bitmap] itself when there is no step. */
    fun processFilter(bitmap: Bitmap): Bitmap {
        val step = step ?: return bitmap
        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val width = result.width
        val height = result.height
        val pixels = IntArray(width * height)
        result.getPixels(pixels, 0, width, 0, 0, width, height)
        step(pixels)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }
}
