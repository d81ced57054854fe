/*
 * Binds Border items into list rows. The holder is built from the layout whose resource id also
 * serves as the item type. List diffing matches rows by path, then by full equality. Each row
 * shows either a gallery entry or an asset image, and a click reports the item and its adapter
 * position to the caller's callback.
 */
package com.norderel.love.photo.editor.free.ui.background

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.BaseViewHolder
import com.norderel.love.photo.editor.free.generic.getLayout
import com.norderel.love.photo.editor.free.generic.ItemViewBinder
import com.norderel.love.photo.editor.free.models.Border
import com.norderel.love.photo.editor.free.ui.base.loadAssetImage

class ItemBorderViewBinder(private val onItemClick: (Border, Int) -> Unit) :
    ItemViewBinder<Border, ItemBorderViewBinder.ItemBorderViewHolder>(Border::class.java) {

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<Border> {
        return ItemBorderViewHolder(parent.getLayout(getItemType()))
    }

    override fun onBindViewHolder(model: Border, viewHolder: ItemBorderViewHolder) {
        viewHolder.onBind(model)
    }

    /**
     * Identity is the path alone, so two Borders with the same path count as the same row even if
     * other fields differ; areContentsTheSame then uses equals to decide whether the row must be
     * rebound.
     */
    override fun areItemsTheSame(oldItem: Border, newItem: Border): Boolean {
        return oldItem.path == newItem.path
    }

    override fun areContentsTheSame(oldItem: Border, newItem: Border): Boolean {
        return oldItem == newItem
    }

    override fun getItemType(): Int {
        return R.layout.adapter_item_border
    }

    inner class ItemBorderViewHolder(itemView: View) : BaseViewHolder<Border>(itemView) {
        override fun onBind(model: Border) {
            // The literal path "Gallery" marks the entry that shows the gallery view instead of
            // loading an asset image.
            if (model.path == "Gallery") {
                view.findViewById<LinearLayout>(R.id.tv_gallery).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_border).visibility = View.GONE
            } else {
                // Reset visibility in case this holder was recycled from the gallery item
                view.findViewById<LinearLayout>(R.id.tv_gallery).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_border).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_border).loadAssetImage(model.path)
            }
            // The listener is replaced on every bind, and adapterPosition is read when the click
            // happens rather than at bind time, so it reflects the row's current position.
            view.setOnClickListener { onItemClick.invoke(model, adapterPosition) }
        }
    }

}
