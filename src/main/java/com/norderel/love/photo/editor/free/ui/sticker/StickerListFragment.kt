/*
 * Shows one page of stickers in a three-column grid and passes taps on to a listener. newInstance
 * stores the list in the arguments Bundle under "extra_sticker". The lazy stickers property reads
 * it back on first use, and onViewCreated gives it to an adapter built with ItemStickerViewBinder.
 */
package com.norderel.love.photo.editor.free.ui.sticker

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.Adapter
import com.norderel.love.photo.editor.free.models.Sticker
import com.norderel.love.photo.editor.free.ui.base.BaseFragment
import java.io.Serializable

class StickerListFragment : BaseFragment() {
    private val stickers: List<Sticker> by lazy {
        // If the arguments are missing or hold a value of another type, the grid is empty rather
        // than crashing.
        arguments?.getSerializable("extra_sticker") as? List<Sticker> ?: emptyList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Adapter.Builder()
            .addViewBinder(ItemStickerViewBinder(::onItemClick))
            .submitList(stickers)
            .into(requireView().findViewById<RecyclerView>(R.id.rv_stickers))
            .setLayoutManager(GridLayoutManager(requireContext(), 3))
            .build()
    }

    /**
     * Set by newInstance; a page that the pager restores after its activity is recreated falls
     * back to that activity.
     */
    private var onStickerSelectedListener: OnStickerSelectedListener? = null
        get() = field ?: activity as? OnStickerSelectedListener

    private fun onItemClick(sticker: Sticker) {
        // If neither the stored listener nor the activity implements the interface, the tap is
        // ignored.
        onStickerSelectedListener?.onStickerSelected(sticker)
    }

    @LayoutRes
    override fun getLayoutRes(): Int {
        return R.layout.fragment_sticker_list
    }

    companion object {
        @JvmStatic
        fun newInstance(stickers: List<Sticker>, mStickerSelectedListener: OnStickerSelectedListener) =
            StickerListFragment().apply {
                onStickerSelectedListener = mStickerSelectedListener
                arguments = Bundle()
                    .apply {
                        // At runtime the list must be Serializable, for example an ArrayList;
                        // otherwise this cast throws when the page is created.
                        putSerializable("extra_sticker", stickers as Serializable)
                    }
            }
    }
}
