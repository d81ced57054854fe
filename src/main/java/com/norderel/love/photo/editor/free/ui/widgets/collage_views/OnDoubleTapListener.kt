package com.norderel.love.photo.editor.free.ui.widgets.collage_views

import android.view.View

interface OnDoubleTapListener {

    /**
     * Called with the view that [MultiTouchListener] is attached to.
     */
    fun onDoubleTapListner(view: View?)
}
