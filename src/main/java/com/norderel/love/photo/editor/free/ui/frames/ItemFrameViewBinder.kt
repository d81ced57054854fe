/*
 * Binds a single Frame to a grid cell by loading its image from the frame's asset path and making
 * a tap on the cell call the supplied callback with the frame and the holder's adapter position.
 * For list diffing, frames are matched by path and then compared by full equality.
 */
package com.norderel.love.photo.editor.free.ui.frames

import android.view.View
import android.view.ViewGroup
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.BaseViewHolder
import com.norderel.love.photo.editor.free.generic.ItemViewBinder
import com.norderel.love.photo.editor.free.generic.getLayout
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.ui.base.loadAssetImage
import kotlinx.android.synthetic.main.adapter_item_frame.view.*

class ItemFrameViewBinder(
    internal val onItemClick: (Frame, position: Int) -> Unit
) : ItemViewBinder<Frame, ItemFrameViewBinder.ItemFrameViewHolder>(Frame::class.java) {

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<Frame> {
        return ItemFrameViewHolder(parent.getLayout(getItemType()))
    }

    override fun onBindViewHolder(model: Frame, viewHolder: ItemFrameViewHolder) {
        viewHolder.onBind(model)
    }

    override fun areItemsTheSame(oldItem: Frame, newItem: Frame): Boolean {
        // Path is the identity, so two frames with the same path but other differing fields count
        // as one item whose contents changed.
        return newItem.path == oldItem.path
    }

    override fun areContentsTheSame(oldItem: Frame, newItem: Frame): Boolean {
        return newItem == oldItem
    }

    override fun getItemType() =
        R.layout.adapter_item_frame

    inner class ItemFrameViewHolder(itemView: View) : BaseViewHolder<Frame>(itemView) {

        override fun onBind(model: Frame) {
            with(view) {
                iv_frame.loadAssetImage(model.path)
                // The listener is set again on every bind so it captures the current model, while
                // adapterPosition is read at click time rather than bind time.
                setOnClickListener {
                    onItemClick(model, adapterPosition)
                }
            }
        }
    }
}
