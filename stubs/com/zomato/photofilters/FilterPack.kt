// Stand-in for the photo filters library (com.zomato.photofilters), which no registry serves: a
// fixed pack of filters built on the native pixel steps.
package com.zomato.photofilters

import android.content.Context
import com.zomato.photofilters.imageprocessors.Filter
import com.zomato.photofilters.imageprocessors.NativeImageProcessor

object FilterPack {

    /** Bright, punchy, vivid, mono, sepia and rose, in that order. */
    @Suppress("UNUSED_PARAMETER")
    fun getFilterPack(context: Context): List<Filter> = listOf(
        Filter { NativeImageProcessor.brightness(it, 40) },
        Filter { NativeImageProcessor.contrast(it, 1.5f) },
        Filter { NativeImageProcessor.saturation(it, 1.8f) },
        Filter { NativeImageProcessor.saturation(it, 0f) },
        Filter {
            NativeImageProcessor.saturation(it, 0f)
            NativeImageProcessor.tint(it, 0xFF704214.toInt(), 0.35f)
        },
        Filter { NativeImageProcessor.tint(it, 0xFFFF6F91.toInt(), 0.25f) }
    )
}
