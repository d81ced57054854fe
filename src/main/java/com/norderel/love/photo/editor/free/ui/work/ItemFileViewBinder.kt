/*
 * Shows one file string as an image cell and reports taps on it. Each string is handed to Glide to
 * load into iv_file, and the same string is passed to onItemClick when the cell is clicked. The
 * string itself is both the identity and the content used for list diffing.
 */
package com.norderel.love.photo.editor.free.ui.work

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.BaseViewHolder
import com.norderel.love.photo.editor.free.generic.getLayout
import com.norderel.love.photo.editor.free.generic.ItemViewBinder
import kotlinx.android.synthetic.main.adapter_item_file.view.*

class ItemFileViewBinder(
    val onItemClick: (String) -> Unit,
) : ItemViewBinder<String, ItemFileViewBinder.ItemFileViewHolder>(String::class.java) {

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<String> {
        return ItemFileViewHolder(parent.getLayout(getItemType()))
    }

    override fun onBindViewHolder(
        model: String,
        viewHolder: ItemFileViewHolder,
    ) {
        viewHolder.onBind(model)
    }

    override fun areItemsTheSame(
        oldItem: String,
        newItem: String,
    ): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: String,
        newItem: String,
    ): Boolean {
        return oldItem == newItem
    }

    override fun getItemType(): Int {
        return R.layout.adapter_item_file
    }

    inner class ItemFileViewHolder(
        private val itemView: View,
    ) : BaseViewHolder<String>(itemView) {

        override fun onBind(model: String) {
            with(view) {
                // The string goes to Glide unchanged, with no size or placeholder set here.
                Glide.with(context)
                    .load(model)
                    .into(iv_file)

                // The listener is set again on each bind, so a recycled cell reports its current
                // string and not the one it showed before.
                setOnClickListener {
                    onItemClick.invoke(model)
                }
            }
        }
    }
}
