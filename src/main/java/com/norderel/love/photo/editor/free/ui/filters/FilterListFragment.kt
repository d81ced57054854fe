/*
 * Shows a horizontal list of filter previews: setThumbs asks FilterViewModel for thumbnails built
 * from a bitmap and binds them into rv_filters, and a tapped item goes to the
 * OnFilterChangeListener given through newInstance or the setter. setThumbs uses
 * viewLifecycleOwner and requireView, so it must run only while the fragment's view exists.
 */
package com.norderel.love.photo.editor.free.ui.filters

import android.graphics.Bitmap
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.Adapter
import com.norderel.love.photo.editor.free.models.ThumbnailItem
import com.norderel.love.photo.editor.free.ui.base.BaseFragment
import kotlinx.coroutines.launch

class FilterListFragment : BaseFragment() {

  companion object {

    @JvmStatic
    fun newInstance(mOnFilterChangeListener: OnFilterChangeListener): FilterListFragment {
      val fragment = FilterListFragment()
      // The listener is kept in a plain field, not in arguments, so an instance built any other
      // way holds null until the setter is called.
      fragment.onFilterChangeListener = mOnFilterChangeListener
      return fragment
    }
  }

  /**
   * Each newInstance or setter call replaces it on this instance only.
   */
  private var onFilterChangeListener: OnFilterChangeListener? = null

  private val viewModel: FilterViewModel by viewModels { FilterVMFactory }

  fun setOnFilterChangeListener(mOnFilterChangeListener: OnFilterChangeListener) {
    onFilterChangeListener = mOnFilterChangeListener
  }

  fun setThumbs(thumb: Bitmap) {
    viewLifecycleOwner.lifecycleScope.launch {
      // Every emission runs the builder again with the new list.
      viewModel.getFilterThumbnails(requireActivity(), thumb).observe(viewLifecycleOwner, Observer {
        Adapter.Builder()
          .addViewBinder(ItemFilterViewBinder(::onItemClick))
          .submitList(it)
          .into(requireView().findViewById<RecyclerView>(R.id.rv_filters)).setLayoutManager(
            LinearLayoutManager(
              requireActivity(), LinearLayoutManager.HORIZONTAL, false
            )
          ).build()
      })
    }
  }

  private fun onItemClick(thumbnailItem: ThumbnailItem) {
    // With no listener set, the click is silently dropped by the safe call.
    onFilterChangeListener?.onFilterChange(thumbnailItem)
  }

  override fun getLayoutRes(): Int {
    return R.layout.fragment_filter_list
  }
}
