/*
 * Wires a RecyclerView in one step. Builder collects the target view, layout manager, decoration,
 * initial list and view binders keyed by model class, and build() hands them all to Adapter.
 * Adapter's init creates a GenericAdapter from the binder map, submits the list, and attaches it
 * to the RecyclerView. Call into() before build(), or nothing is attached.
 */
package com.norderel.love.photo.editor.free.generic

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class Adapter(builder: Builder) {

    /**
     * The same map object that the Builder filled, not a copy, so later changes to the builder's
     * map are visible here.
     */
    private val viewBinders: MutableMap<Class<*>, ItemViewBinder<Any, BaseViewHolder<Any>>> =
        builder.viewBinders

    private var listData: List<Any> = builder.listData
    private val itemDecoration: RecyclerView.ItemDecoration? = builder.mItemDecoration
    private var mRecyclerView: RecyclerView? = builder.mRecyclerView
    /**
     * Relies on mRecyclerView being initialised on the line above; with no RecyclerView the
     * default LinearLayoutManager gets a null context.
     */
    private var mLayoutManager: RecyclerView.LayoutManager = builder.mLayoutManager
        ?: LinearLayoutManager(mRecyclerView?.context)
    private var adapter: GenericAdapter? = null

    init {
        adapter = GenericAdapter(viewBinders)
        adapter?.submitList(listData)
        // The layout manager and decoration are set before the adapter is assigned.
        mRecyclerView?.layoutManager = mLayoutManager
        itemDecoration?.run {
            mRecyclerView?.addItemDecoration(this)
        }
        mRecyclerView?.adapter = adapter
    }

    class Builder {

        internal var mRecyclerView: RecyclerView? = null
        internal var mLayoutManager: RecyclerView.LayoutManager? = null
        internal var listData: List<Any> = mutableListOf()
        internal var mItemDecoration: RecyclerView.ItemDecoration? = null

        internal val viewBinders: MutableMap<Class<*>, ItemViewBinder<Any, BaseViewHolder<Any>>> =
            mutableMapOf()

        fun setItemDecoration(itemDecoration: RecyclerView.ItemDecoration) = apply {
            mItemDecoration = itemDecoration
        }

        fun addViewBinder(viewBinder: ItemViewBinder<out Any, out BaseViewHolder<out Any>>): Builder =
            apply {
                // A second binder with the same modelClass replaces the first. The unchecked cast
                // drops the variance so the binder fits the map.
                viewBinders[viewBinder.modelClass] = viewBinder
                    as ItemViewBinder<Any, BaseViewHolder<Any>>
            }

        fun addViewBinders(mViewBinders: MutableMap<Class<out Any>, out ItemViewBinder<out Any, out RecyclerView.ViewHolder>>): Builder =
            apply {
                // putAll overwrites any binder already registered for the same class.
                viewBinders.putAll(mViewBinders as Map<Class<*>, ItemViewBinder<Any, BaseViewHolder<Any>>>)
            }

        fun submitList(data: List<Any>): Builder = apply {
            listData = data
        }

        fun setLayoutManager(layoutManager: RecyclerView.LayoutManager): Builder = apply {
            mLayoutManager = layoutManager
        }

        /**
         * Without this, every null-safe RecyclerView call in init is skipped.
         */
        fun into(recyclerView: RecyclerView): Builder = apply {
            mRecyclerView = recyclerView
        }

        fun build(): Adapter {
            return Adapter(this)
        }

    }

}
