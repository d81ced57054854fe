/*
 * Callback that receives the shape the user picked and its position.
 */
package com.norderel.love.photo.editor.free.ui.shapes

import com.norderel.love.photo.editor.free.models.Shape

interface OnShapeSelectedListener {
    fun onShapeSelected(shape: Shape, position: Int)
}
