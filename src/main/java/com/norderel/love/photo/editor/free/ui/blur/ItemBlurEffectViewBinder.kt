/*
 * Binds each blur effect to a row that shows its asset image, with a border on the selected row.
 * Every row reads the shared selectedIndex through the inner view holder. Each bind rewrites the
 * model's isSelected from that index. A click clears the old flag, reports the item, moves the
 * index and redraws the whole list.
 */
package com.norderel.love.photo.editor.free.ui.blur

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.BaseViewHolder
import com.norderel.love.photo.editor.free.generic.ItemViewBinder
import com.norderel.love.photo.editor.free.generic.getLayout
import com.norderel.love.photo.editor.free.models.BlurEffect
import com.norderel.love.photo.editor.free.ui.base.loadAssetImage
import kotlinx.android.synthetic.main.adapter_item_blur_effect.view.*

class ItemBlurEffectViewBinder(
        private val onItemClick: (BlurEffect, position: Int) -> Unit
) : ItemViewBinder<BlurEffect, ItemBlurEffectViewBinder.ItemBlurEffectViewHolder>(
        BlurEffect::class.java) {

    // Starts at 0, so the first row shows as selected before any tap.
    var selectedIndex = 0

    override fun areContentsTheSame(oldItem: BlurEffect, newItem: BlurEffect) =
            oldItem == newItem

    // Identity includes isSelected, so a change of selection makes the differ treat the item as a
    // different one.
    override fun areItemsTheSame(oldItem: BlurEffect, newItem: BlurEffect) =
            oldItem.path == newItem.path && oldItem.isSelected == newItem.isSelected

    override fun onBindViewHolder(model: BlurEffect, viewHolder: ItemBlurEffectViewHolder) {
        viewHolder.onBind(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<BlurEffect> =
            ItemBlurEffectViewHolder(parent.getLayout(getItemType()))

    override fun getItemType(): Int = R.layout.adapter_item_blur_effect

    inner class ItemBlurEffectViewHolder(itemView: View) : BaseViewHolder<BlurEffect>(itemView) {
        override fun onBind(model: BlurEffect) {
            with(view) {
                iv_blur_effect.loadAssetImage(model.path)
                // Re-derived from the position on every bind. After a tap on row 2, selectedIndex
                // is 2, so rebinding gives row 0 false and row 2 true.
                model.isSelected = selectedIndex == adapterPosition
                if (model.isSelected)
                    iv_blur_effect.setBackgroundResource(R.drawable.selected_border_shape)
                else
                    iv_blur_effect.setBackgroundColor(ContextCompat.getColor(context,
                                    R.color.transparent_bg))
                // The order is: clear the previously flagged item, report the tapped model, then
                // mark it and store its position.
                setOnClickListener {
                    (adapter.currentList.firstOrNull { (it as BlurEffect).isSelected } as? BlurEffect)?.let {
                        it.isSelected = false
                    }
                    onItemClick(model, adapterPosition)
                    model.isSelected = true
                    selectedIndex = adapterPosition
                    // Every row is rebound, which removes the old border and draws the new one.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
