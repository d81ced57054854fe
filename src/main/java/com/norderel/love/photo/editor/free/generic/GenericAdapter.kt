/*
 * Shows a list of mixed models by looking up, for each item, the binder registered under its exact
 * runtime class. A binder's layout id doubles as the view type, so creating a holder means
 * searching the binders for that type.
 */
package com.norderel.love.photo.editor.free.generic

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * A list of mixed models, each shown by the binder registered for its class.
 */
class GenericAdapter(private val viewBinders: Map<Class<*>, ItemViewBinder<Any, BaseViewHolder<Any>>>) :
    ListAdapter<Any, BaseViewHolder<Any>>(BinderDiff(viewBinders)) {

    init {
        // Sets each binder's lateinit adapter field, so a binder cannot use adapter until this
        // adapter is built.
        viewBinders.values.forEach { it.adapter = this }
    }

    /**
     * getValue throws NoSuchElementException for an item class with no binder. Subclasses don't
     * match their parent's entry.
     */
    override fun getItemViewType(position: Int) = viewBinders.getValue(getItem(position).javaClass).getItemType()

    /**
     * If two binders share a layout id, first picks the earlier one in map order.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        viewBinders.values.first { it.getItemType() == viewType }.onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {
        val model = getItem(position)
        viewBinders.getValue(model.javaClass).onBindViewHolder(model, holder)
    }

    /**
     * Items of different classes always differ; items of one class are compared by its binder.
     */
    private class BinderDiff(private val viewBinders: Map<Class<*>, ItemViewBinder<Any, BaseViewHolder<Any>>>) :
        DiffUtil.ItemCallback<Any>() {

        /**
         * The class check runs first, so a binder only compares items of its own class.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            oldItem.javaClass == newItem.javaClass && viewBinders.getValue(oldItem.javaClass).areItemsTheSame(oldItem, newItem)

        /**
         * DiffUtil calls this only after areItemsTheSame returns true, so both items share a
         * class.
         */
        override fun areContentsTheSame(oldItem: Any, newItem: Any) =
            viewBinders.getValue(oldItem.javaClass).areContentsTheSame(oldItem, newItem)
    }
}
