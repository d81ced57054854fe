/*
 * Base view holder that keeps its item view and binds a model of type T.
 */
package com.norderel.love.photo.editor.free.generic

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(val view: View): RecyclerView.ViewHolder(view), Binder<T>
