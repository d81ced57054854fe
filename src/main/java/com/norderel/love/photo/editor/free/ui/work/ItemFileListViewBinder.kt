/*
 * Renders an ItemFile as a row that holds its own two-column grid of file cells. The outer binder
 * inflates the row layout, and on each bind the holder builds an inner adapter that uses
 * ItemFileViewBinder for every string in the model's files list. The click callback given here is
 * passed down unchanged, so taps on any cell reach it.
 */
package com.norderel.love.photo.editor.free.ui.work

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.Adapter
import com.norderel.love.photo.editor.free.generic.BaseViewHolder
import com.norderel.love.photo.editor.free.generic.getLayout
import com.norderel.love.photo.editor.free.generic.ItemViewBinder
import com.norderel.love.photo.editor.free.models.ItemFile
import kotlinx.android.synthetic.main.adapter_item_file_list.view.*

class ItemFileListViewBinder(
    private val onItemClick: (String) -> Unit,
) : ItemViewBinder<ItemFile, ItemFileListViewBinder.ItemFileListViewHolder>(ItemFile::class.java) {

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<ItemFile> {
        return ItemFileListViewHolder(parent.getLayout(getItemType()))
    }

    override fun onBindViewHolder(
        model: ItemFile,
        viewHolder: ItemFileListViewHolder,
    ) {
        viewHolder.onBind(model)
    }

    // Two rows count as the same item only when their files lists are equal, so any change to the
    // list is treated as a new item rather than a content update.
    override fun areItemsTheSame(
        oldItem: ItemFile,
        newItem: ItemFile,
    ): Boolean {
        return oldItem.files == newItem.files
    }

    override fun areContentsTheSame(
        oldItem: ItemFile,
        newItem: ItemFile,
    ): Boolean {
        return oldItem == newItem
    }

    // The layout id serves both as the view type and as the layout that onCreateViewHolder
    // inflates.
    override fun getItemType(): Int {
        return R.layout.adapter_item_file_list
    }

    inner class ItemFileListViewHolder(
        private val itemView: View,
    ) : BaseViewHolder<ItemFile>(itemView) {

        override fun onBind(model: ItemFile) {
            with(view) {
                // A new adapter is built on every bind, replacing whatever rv_files held when the
                // row was last used.
                Adapter.Builder()
                    .addViewBinder(ItemFileViewBinder(onItemClick = onItemClick))
                    .into(rv_files)
                    .setLayoutManager(GridLayoutManager(context, 2))
                    .submitList(model.files)
                    .build()
            }
        }
    }
}
