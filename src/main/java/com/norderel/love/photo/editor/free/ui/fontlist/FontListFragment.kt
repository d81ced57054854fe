/*
 * Lists fonts from FontViewModel in a vertical RecyclerView with dividers and passes a tapped Font
 * to an OnFontChangeListener. In onViewCreated, a coroutine tied to the view lifecycle fetches the
 * LiveData, and each emission builds an Adapter into rv_fonts. Taps go from ItemFontViewBinder to
 * onItemClick, then to the listener.
 */
package com.norderel.love.photo.editor.free.ui.fontlist

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.Adapter
import com.norderel.love.photo.editor.free.models.Font
import com.norderel.love.photo.editor.free.ui.base.BaseFragment

import kotlinx.coroutines.launch

class FontListFragment : BaseFragment() {
    /**
     * Created through FontVMFactory and scoped to this fragment.
     */
    private val viewModel: FontViewModel by viewModels { FontVMFactory }

    companion object {
        @JvmStatic
        fun newInstance(mFontChangeListener: OnFontChangeListener): FontListFragment {
            return FontListFragment().apply { onFontChangeListener = mFontChangeListener }
        }
    }

    /**
     * Set by newInstance; a fragment the system recreates falls back to its activity.
     */
    private var onFontChangeListener: OnFontChangeListener? = null
        get() = field ?: activity as? OnFontChangeListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getAllFonts suspends, so it needs a coroutine; this scope is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Observing with viewLifecycleOwner drops the observer along with the view, and every
            // emitted list runs the whole builder chain again.
            viewModel.getAllFonts(requireContext()).observe(viewLifecycleOwner, Observer { fonts ->

                Adapter.Builder()
                    .addViewBinder(ItemFontViewBinder(::onItemClick))
                    .setItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
                    .submitList(fonts)
                    .into(requireView().findViewById<RecyclerView>(R.id.rv_fonts))
                    .setLayoutManager(LinearLayoutManager(requireActivity()))
                    .build()
            })
        }
    }

    /**
     * With no listener from newInstance and an activity that does not implement the interface, the
     * tap is ignored.
     */
    private fun onItemClick(font: Font) {
        onFontChangeListener?.onFontChange(font)
    }

    /**
     * This layout must contain rv_fonts, which the observer looks up through requireView.
     */
    override fun getLayoutRes(): Int = R.layout.fragment_font_list
}
