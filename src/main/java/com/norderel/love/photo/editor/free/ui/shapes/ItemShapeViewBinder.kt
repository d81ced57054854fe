/*
 * Shows each Shape as a row with its asset image and keeps one row marked as selected. The
 * binder's selectedIndex is shared by all its view holders, and every bind reads it to decide the
 * border. A click clears the old flag in the adapter's list, reports the shape and position
 * through onShapeClick, stores the new index and then redraws every row.
 */
package com.norderel.love.photo.editor.free.ui.shapes

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.BaseViewHolder
import com.norderel.love.photo.editor.free.generic.getLayout
import com.norderel.love.photo.editor.free.generic.ItemViewBinder
import com.norderel.love.photo.editor.free.models.Shape
import com.norderel.love.photo.editor.free.ui.base.loadAssetImage

import kotlinx.android.synthetic.main.adapter_item_shape.view.*

class ItemShapeViewBinder(
    private val onShapeClick: (shape: Shape, position: Int) -> Unit,
) : ItemViewBinder<Shape, ItemShapeViewBinder.ItemShapeViewHolder>(Shape::class.java) {
    
    // Position of the selected row, shared by all holders; starts at 0, so the first shape shows
    // as selected before any tap.
    private var selectedIndex = 0
    
    override fun onCreateViewHolder(parent: ViewGroup) = ItemShapeViewHolder(parent.getLayout(getItemType()))
    
    override fun onBindViewHolder(model: Shape, viewHolder: ItemShapeViewHolder) {
        viewHolder.onBind(model)
    }
    
    // Compares isSelected as well as path, so a shape whose flag changed counts as a different
    // item.
    override fun areItemsTheSame(oldItem: Shape, newItem: Shape) =
        oldItem.path == newItem.path && oldItem.isSelected == newItem.isSelected
    
    override fun areContentsTheSame(oldItem: Shape, newItem: Shape): Boolean {
        return oldItem == newItem
    }
    
    override fun getItemType() = R.layout.adapter_item_shape
    
    inner class ItemShapeViewHolder(private val itemView: View) : BaseViewHolder<Shape>(itemView) {
        
        override fun onBind(model: Shape) {
            view.run {
                iv_shape.loadAssetImage(model.path)
                // The flag is worked out again from selectedIndex on every bind, so a recycled row
                // does not keep a stale value; with selectedIndex 2, only the row at position 2
                // gets the border.
                model.isSelected = selectedIndex == adapterPosition
                if (model.isSelected) rl_shape.setBackgroundResource(R.drawable.selected_border_shape)
                else rl_shape.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_bg))
                setOnClickListener {
                    (adapter.currentList.firstOrNull { (it as Shape).isSelected } as? Shape)?.isSelected = false
                    onShapeClick(model, adapterPosition)
                    model.isSelected = true
                    selectedIndex = adapterPosition
                    // Rebinds every row, so the old row loses its border and the new one gains it
                    // through onBind.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
    
}
