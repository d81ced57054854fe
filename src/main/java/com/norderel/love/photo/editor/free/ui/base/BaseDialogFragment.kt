/*
 * Subclasses supply only a layout id, and the dialog inflates it as its view.
 */
package com.norderel.love.photo.editor.free.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * A dialog whose content is the layout that getLayoutResource names.
 */
abstract class BaseDialogFragment : DialogFragment() {

    @LayoutRes
    abstract fun getLayoutResource(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing container gives the root its layout params. False leaves attaching to the
        // fragment system, which adds the returned view itself.
        return inflater.inflate(getLayoutResource(), container, false)
    }
}
