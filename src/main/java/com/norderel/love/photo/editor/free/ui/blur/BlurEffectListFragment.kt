/*
 * Shows the blur effects as a horizontal list and passes a tapped effect on to a listener. Once
 * the view exists it asks the view model for a LiveData list inside a lifecycle coroutine. Each
 * emitted list builds a new adapter on the RecyclerView, whose item binder sends clicks through
 * onItemClick to the listener.
 */
package com.norderel.love.photo.editor.free.ui.blur

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.Adapter
import com.norderel.love.photo.editor.free.models.BlurEffect
import com.norderel.love.photo.editor.free.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_blur_effect.view.*
import kotlinx.coroutines.launch

class BlurEffectListFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(mOnBlurEffectChangeListener: OnBlurEffectChangeListener):
                BlurEffectListFragment {
            // The listener is kept only in this field, not in the arguments bundle.
            return BlurEffectListFragment().apply { onBlurEffectChangeListener = mOnBlurEffectChangeListener }
        }
    }

    /**
     * Set by newInstance; a fragment the system recreates falls back to the fragment that holds it.
     */
    private var onBlurEffectChangeListener: OnBlurEffectChangeListener? = null
        get() = field ?: parentFragment as? OnBlurEffectChangeListener

    /**
     * The model is scoped to this fragment, so it survives configuration changes, and
     * BlurEffectVMFactory supplies how it is built.
     */
    val viewModel by viewModels<BlurEffectViewModel> {
        BlurEffectVMFactory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getBlurEffect is a suspend function, so it has to be called from a coroutine.
        lifecycleScope.launch {
            // Observing with viewLifecycleOwner keeps updates to the time the view exists, which
            // is why the view!! lookup below can expect a view.
            viewModel.getBlurEffect(requireContext()).observe(viewLifecycleOwner, Observer { list ->
                Adapter.Builder()
                        .addViewBinder(ItemBlurEffectViewBinder(::onItemClick))
                        .into(this@BlurEffectListFragment.view!!.rv_blur_effects)
                        .setLayoutManager(LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false))
                        .submitList(list)
                        .build()
            })
        }
    }

    /**
     * Called by the binder with the tapped row's adapter position. If no listener can be found,
     * the tap is ignored.
     */
    fun onItemClick(blurEffect: BlurEffect, position: Int) {
        onBlurEffectChangeListener?.onBlurEffectChanged(blurEffect,position)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_blur_effect
}
