/*
 * Shows each Sticker as a list row with its asset image and a lock badge, and reports taps through
 * the callback it was given. onCreateViewHolder inflates the layout from getItemType. The inner
 * holder can reach onItemClick because it is an inner class. The two comparison methods tell the
 * generic list which rows match.
 */
package com.norderel.love.photo.editor.free.ui.sticker

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.BaseViewHolder
import com.norderel.love.photo.editor.free.generic.ItemViewBinder
import com.norderel.love.photo.editor.free.generic.getLayout
import com.norderel.love.photo.editor.free.models.Sticker
import com.norderel.love.photo.editor.free.ui.base.loadAssetImage

class ItemStickerViewBinder(private val onItemClick: (Sticker) -> Unit) :
    ItemViewBinder<Sticker, ItemStickerViewBinder.ItemStickerViewHolder>(Sticker::class.java) {
    override fun onCreateViewHolder(
        parent: ViewGroup
    ): BaseViewHolder<Sticker> {
        return ItemStickerViewHolder(parent.getLayout(getItemType()))
    }

    override fun onBindViewHolder(
        model: Sticker,
        viewHolder: ItemStickerViewHolder
    ) {
        viewHolder.onBind(model)
    }

    /**
     * Identity is path plus lock state, so a sticker whose lock changes counts as a different
     * item, not the same item updated.
     */
    override fun areItemsTheSame(oldItem: Sticker, newItem: Sticker): Boolean {
        return oldItem.isLocked == newItem.isLocked
                && oldItem.path == newItem.path
    }

    override fun areContentsTheSame(oldItem: Sticker, newItem: Sticker): Boolean {
        // Once two rows count as the same item, Sticker's own equals decides whether the row needs
        // rebinding.
        return oldItem == newItem
    }

    @LayoutRes
    override fun getItemType(): Int = R.layout.adapter_sticker_item

    inner class ItemStickerViewHolder(itemView: View) : BaseViewHolder<Sticker>(itemView) {
        override fun onBind(model: Sticker) {
            view.findViewById<ImageView>(R.id.iv_sticker)
                .loadAssetImage(model.path)
            view.findViewById<ImageView>(R.id.iv_locked)
                .visibility = if (model.isLocked) View.VISIBLE else View.GONE
            // A new listener is set on every bind, so a recycled row reports the sticker it shows
            // now.
            view.setOnClickListener { onItemClick(model) }
        }
    }
}
