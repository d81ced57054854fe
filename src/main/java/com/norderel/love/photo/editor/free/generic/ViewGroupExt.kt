package com.norderel.love.photo.editor.free.generic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates a list item's layout for this parent, without attaching it.
 */
fun ViewGroup.getLayout(@LayoutRes layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false)
