/*
 * Shows fonts as rows with a checkbox and keeps one selected. Whenever a selected row is bound,
 * its adapter position is saved in prevPosition, which all holders share. A tap unchecks the font
 * at that position, checks the tapped font, reports it through onItemClick and rebinds the whole
 * list.
 */
package com.norderel.love.photo.editor.free.ui.fontlist

import android.view.View
import android.view.ViewGroup

import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.BaseViewHolder
import com.norderel.love.photo.editor.free.generic.getLayout
import com.norderel.love.photo.editor.free.generic.ItemViewBinder
import com.norderel.love.photo.editor.free.models.Font
import com.norderel.love.photo.editor.free.ui.base.setFontFamily
import kotlinx.android.synthetic.main.adapter_font_item.view.chk_font
import kotlinx.android.synthetic.main.adapter_font_item.view.tv_font

class ItemFontViewBinder(private val onItemClick: (font: Font) -> Unit) :
        ItemViewBinder<Font, ItemFontViewBinder.ItemFontViewHolder>(Font::class.java) {

    // Adapter position of the currently selected font
    private var prevPosition = -1

    /**
     * Selection state counts as identity here, so a font whose isSelected changed is a different
     * item, not the same item with new content.
     */
    override fun areItemsTheSame(oldItem: Font , newItem: Font): Boolean {
        return (oldItem.path == newItem.path) && (oldItem.isSelected == newItem.isSelected)
    }

    override fun areContentsTheSame(oldItem: Font , newItem: Font): Boolean {
        return oldItem == newItem
    }

    override fun onBindViewHolder(model: Font , viewHolder: ItemFontViewHolder) {
        viewHolder.onBind(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<Font> =
            ItemFontViewHolder(parent.getLayout(getItemType()))

    override fun getItemType(): Int = R.layout.adapter_font_item

    inner class ItemFontViewHolder(itemView: View) : BaseViewHolder<Font>(itemView) {
        /**
         * This runs on every rebind, so prevPosition holds the last selected row that was bound.
         */
        override fun onBind(model: Font) = with(view) {
            tv_font.setFontFamily(model.path)

            chk_font.isChecked = model.isSelected
            if (model.isSelected) {
                prevPosition = adapterPosition
            }

            // Selection changes on the Font objects themselves. notifyDataSetChanged then rebinds
            // every row so each checkbox shows the new isSelected value.
            setOnClickListener {
                // prevPosition is -1 while no selected row has been bound.
                (adapter.currentList.getOrNull(prevPosition) as? Font)?.isSelected = false
                model.isSelected = true
                onItemClick(model)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
