/*
 * Shows the shapes in a horizontal list and passes a tapped shape and its position on to an
 * OnShapeSelectedListener. The fragment is itself the click function given to each
 * ItemShapeViewBinder, so a tap goes from the binder to invoke and then to the listener.
 */
package com.norderel.love.photo.editor.free.ui.shapes

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.Adapter
import com.norderel.love.photo.editor.free.models.Shape
import com.norderel.love.photo.editor.free.ui.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_shape_list.*
import kotlinx.coroutines.launch

/**
 * Implements the function type, so the fragment can be passed where ItemShapeViewBinder expects
 * onShapeClick.
 */
class ShapeListFragment : BaseFragment(), (Shape, Int) -> Unit {
    
    companion object {
        @JvmStatic
        fun newInstance(mOnShapeSelectedListener: OnShapeSelectedListener): ShapeListFragment {
            return ShapeListFragment().apply { onShapeSelectedListener = mOnShapeSelectedListener }
        }
    }

    /**
     * Set by newInstance; a fragment the system recreates falls back to the fragment that holds it.
     */
    private var onShapeSelectedListener: OnShapeSelectedListener? = null
        get() = field ?: parentFragment as? OnShapeSelectedListener
    
    override fun getLayoutRes(): Int = R.layout.fragment_shape_list
    
    private val viewModel: ShapeViewModel by viewModels { ShapeVMFactory }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        viewLifecycleOwner.lifecycleScope.launch {
            // getShapes suspends, so the call runs in the view lifecycle's scope. Each emitted
            // list builds a fresh Adapter and binder, which resets the selection to index 0.
            viewModel.getShapes(requireContext()).observe(viewLifecycleOwner, Observer<List<Shape>> { shapes ->
                Adapter.Builder()
                    .addViewBinder(ItemShapeViewBinder(this@ShapeListFragment))
                    .submitList(shapes)
                    .into(rv_shapes)
                    .setLayoutManager(LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false))
                    .build()
            })
        }
    }
    
    /**
     * The binder calls this before it updates its own selection. If there is no listener, the tap
     * is not passed on.
     */
    override fun invoke(shape: Shape, position: Int) {
        onShapeSelectedListener?.onShapeSelected(shape, position)
    }
    
}
