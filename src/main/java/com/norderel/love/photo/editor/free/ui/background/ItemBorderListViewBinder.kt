/*
 * Renders each ItemBorder as a row that holds its own nested two-column grid of borders. The outer
 * adapter creates ItemBorderListViewHolder instances. Every bind builds a new inner adapter from
 * the row's borders and passes the click callback unchanged to ItemBorderViewBinder, so taps reach
 * whoever created this binder.
 */
package com.norderel.love.photo.editor.free.ui.background

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.Adapter
import com.norderel.love.photo.editor.free.generic.BaseViewHolder
import com.norderel.love.photo.editor.free.generic.ItemViewBinder
import com.norderel.love.photo.editor.free.generic.getLayout
import com.norderel.love.photo.editor.free.models.Border
import com.norderel.love.photo.editor.free.models.ItemBorder

class ItemBorderListViewBinder(private val onItemClick: (Border, position: Int) -> Unit) :
    ItemViewBinder<ItemBorder, ItemBorderListViewBinder.ItemBorderListViewHolder>(ItemBorder::class.java) {

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<ItemBorder> {
        return ItemBorderListViewHolder(parent.getLayout(getItemType()))
    }

    override fun onBindViewHolder(model: ItemBorder, viewHolder: ItemBorderListViewHolder) {
        viewHolder.onBind(model)
    }

    /**
     * Identity and content checks both use equals, so any change to a row counts as a different
     * item, not as an update of the same one.
     */
    override fun areItemsTheSame(oldItem: ItemBorder, newItem: ItemBorder): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ItemBorder, newItem: ItemBorder): Boolean {
        return oldItem == newItem
    }

    /**
     * The layout id serves both as the view type and as the layout inflated in onCreateViewHolder.
     */
    override fun getItemType(): Int = R.layout.adapter_item_border_list

    inner class ItemBorderListViewHolder(itemView: View) : BaseViewHolder<ItemBorder>(itemView) {

        override fun onBind(model: ItemBorder) {
            Adapter.Builder()
                .addViewBinder(ItemBorderViewBinder(onItemClick))
                .into(view.findViewById(R.id.rv_borders_list))
                .submitList(model.borders)
                .setLayoutManager(GridLayoutManager(view.context, 2))
                .build()
        }
    }
}
