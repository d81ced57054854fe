package com.norderel.love.photo.editor.free.generic

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Binds one model class of a GenericAdapter's list. The item type is the layout the binder
 * inflates, and also the adapter's view type; the ItemCallback half tells the adapter's differ
 * whether two items of this class are the same. adapter is the adapter the binder was added to.
 */
abstract class ItemViewBinder<M : Any, VH : RecyclerView.ViewHolder>(val modelClass: Class<M>) :
    DiffUtil.ItemCallback<M>() {

    lateinit var adapter: GenericAdapter

    abstract fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<M>

    abstract fun onBindViewHolder(model: M, viewHolder: VH)

    @LayoutRes
    abstract fun getItemType(): Int
}
