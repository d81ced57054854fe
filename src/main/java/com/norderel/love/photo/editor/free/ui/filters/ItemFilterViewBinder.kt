/*
 * Binds ThumbnailItem models to thumbnail rows for the generic Adapter. The adapter asks for a
 * holder, which loads the image with Glide and reports taps through the constructor's onItemClick
 * callback. The two comparison methods drive list diffing.
 */
package com.norderel.love.photo.editor.free.ui.filters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.BaseViewHolder
import com.norderel.love.photo.editor.free.generic.ItemViewBinder
import com.norderel.love.photo.editor.free.generic.getLayout
import com.norderel.love.photo.editor.free.models.ThumbnailItem

class ItemFilterViewBinder(private val onItemClick: (ThumbnailItem) -> Unit) :
    ItemViewBinder<ThumbnailItem, ItemFilterViewBinder.ItemFilterViewHolder>(ThumbnailItem::class.java) {
    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<ThumbnailItem> {
        // Passes the same layout id that getItemType reports, so the created view and the declared
        // type stay in step.
        return ItemFilterViewHolder(parent.getLayout(getItemType()))
    }

    override fun onBindViewHolder(model: ThumbnailItem, viewHolder: ItemFilterViewHolder) {
        viewHolder.onBind(model)
    }

    /**
     * Identity is the thumb value alone, so two items showing the same thumbnail count as one row.
     */
    override fun areItemsTheSame(oldItem: ThumbnailItem, newItem: ThumbnailItem) = oldItem.thumb == newItem.thumb

    /**
     * Content equality relies on ThumbnailItem's own equals.
     */
    override fun areContentsTheSame(oldItem: ThumbnailItem, newItem: ThumbnailItem) = oldItem == newItem

    override fun getItemType() = R.layout.adapter_item_thumbnail

    inner class ItemFilterViewHolder(itemView: View) :
        BaseViewHolder<ThumbnailItem>(itemView) {
        override fun onBind(model: ThumbnailItem) {
            Glide.with(view.context).load(model.thumb).into(view.findViewById<ImageView>(R.id.thumbnail))
            // The listener is set again on every bind, so a recycled view reports the model it now
            // shows, not an earlier one.
            view.setOnClickListener { onItemClick(model) }
        }
    }
}
