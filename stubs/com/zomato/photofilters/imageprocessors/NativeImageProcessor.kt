// Stand-in for the photo filters library (com.zomato.photofilters), which no registry serves: the
// JNI entry points of libNativeImageProcessor (stubs/jni/NativeImageProcessor.c). The app loads
// the library; each call changes the ARGB pixels in place and keeps their alpha.
package com.zomato.photofilters.imageprocessors

object NativeImageProcessor {
    external fun brightness(pixels: IntArray, amount: Int)

    external fun contrast(pixels: IntArray, factor: Float)

    external fun saturation(pixels: IntArray, level: Float)

    /** Blends each pixel towards the RGB of [color] by [strength], from 0 to 1. */
    external fun tint(pixels: IntArray, color: Int, strength: Float)
}
