/*
 * Renders each ItemFrame as a row that holds a nested two-column grid of that row's frames, with
 * each frame drawn by ItemFrameViewBinder. The click callback given to this binder is passed down
 * unchanged to the nested binder. A tap on an inner frame therefore reports that Frame and its
 * position inside the nested grid, not the outer row's position.
 */
package com.norderel.love.photo.editor.free.ui.frames

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.Adapter
import com.norderel.love.photo.editor.free.generic.BaseViewHolder
import com.norderel.love.photo.editor.free.generic.ItemViewBinder
import com.norderel.love.photo.editor.free.generic.getLayout
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.models.ItemFrame
import kotlinx.android.synthetic.main.adapter_item_frame_list.view.*

class ItemFrameListViewBinder(
    private val onItemClick: (Frame, position: Int) -> Unit
) : ItemViewBinder<ItemFrame, ItemFrameListViewBinder.ItemFrameListViewHolder>(ItemFrame::class.java) {

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<ItemFrame> {
        return ItemFrameListViewHolder(parent.getLayout(getItemType()))
    }

    override fun onBindViewHolder(model: ItemFrame, viewHolder: ItemFrameListViewHolder) {
        viewHolder.onBind(model)
    }

    // Rows match when their frames lists are equal by ==, so a row whose list differs is treated
    // as a different item rather than an updated one.
    override fun areItemsTheSame(oldItem: ItemFrame, newItem: ItemFrame): Boolean {
        return newItem.frames == oldItem.frames
    }

    override fun areContentsTheSame(oldItem: ItemFrame, newItem: ItemFrame): Boolean {
        return oldItem == newItem
    }

    override fun getItemType() = R.layout.adapter_item_frame_list

    inner class ItemFrameListViewHolder(itemView: View) : BaseViewHolder<ItemFrame>(itemView) {

        override fun onBind(model: ItemFrame) {
            with(view) {
                // Every bind builds a new nested adapter from this row's frames and points it at
                // rv_frame_list, so the grid always reflects the model just bound.
                Adapter.Builder()
                    .addViewBinder(ItemFrameViewBinder(onItemClick))
                    .submitList(model.frames)
                    .into(rv_frame_list)
                    .setLayoutManager(
                        GridLayoutManager(context, 2)
                    ).build()
            }
        }
    }
}
