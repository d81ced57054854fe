/*
 * Blending editor screen: it shows a picked photo over a frame image and lets the user move it by
 * touch, blur its sides, change its opacity and cut it with a shape mask. It then saves the result
 * and opens a share screen. The fragment reacts to events from an activity-scoped EditorViewModel.
 * setBitmap keeps a copy in originalBitmap, and the toggle, blur-release, shape and save handlers
 * check it before acting. The shape list and blend controls are two panels, and opening one
 * through its toggle hides the other.
 */
package com.norderel.love.photo.editor.free.ui.editor.blending

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.models.Shape
import com.norderel.love.photo.editor.free.ui.base.BaseFragment
import com.norderel.love.photo.editor.free.ui.base.getAssetDrawable
import com.norderel.love.photo.editor.free.ui.base.loadBitmap
import com.norderel.love.photo.editor.free.ui.base.onProgressChanged
import com.norderel.love.photo.editor.free.ui.base.onStopTracking
import com.norderel.love.photo.editor.free.ui.base.setOpacity
import com.norderel.love.photo.editor.free.ui.base.sideblur
import com.norderel.love.photo.editor.free.ui.base.slideDown
import com.norderel.love.photo.editor.free.ui.base.slideUp
import com.norderel.love.photo.editor.free.ui.base.toast
import com.norderel.love.photo.editor.free.ui.editor.EditorVMFactory
import com.norderel.love.photo.editor.free.ui.editor.EditorViewModel
import com.norderel.love.photo.editor.free.ui.shapes.OnShapeSelectedListener
import com.norderel.love.photo.editor.free.ui.shapes.ShapeListFragment
import com.norderel.love.photo.editor.free.ui.shapes.ShapeVMFactory
import com.norderel.love.photo.editor.free.ui.shapes.ShapeViewModel
import com.norderel.love.photo.editor.free.ui.share.ShareImageActivity
import com.norderel.love.photo.editor.free.ui.widgets.collage_views.MultiTouchListener

import com.pridelio.admob.ads.interstitial.KInterstitialAd

import kotlinx.android.synthetic.main.fragment_blending_editor.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlendingEditorFragment : BaseFragment(), OnShapeSelectedListener {
    /**
     * Scoped to the activity, so events posted there by other components reach this fragment.
     */
    private val viewModel by activityViewModels<EditorViewModel> { EditorVMFactory }
    /**
     * Unblurred copy of the last loaded image; null means no image yet, which blocks the toggles,
     * shape selection and saving.
     */
    var originalBitmap: Bitmap? = null
    /**
     * Created once and reused; this fragment is passed in so picks come back through
     * onShapeSelected.
     */
    private val shapeFragmentList by lazy {
        ShapeListFragment.newInstance(this)
    }
    private val shapeViewModel by viewModels<ShapeViewModel> { ShapeVMFactory }
    override val containerView: ViewGroup
        get() = mContentRootView



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction()
            .add(R.id.fm_shapes, shapeFragmentList, "Shapes")
            .commit()
        viewModel.onFrame.observe(viewLifecycleOwner) {
            img_frame.setImageDrawable(it.path.getAssetDrawable(requireContext()))
        }
        viewModel.onBitmapOne.observe(viewLifecycleOwner) {
            // A new image starts unblurred, so the seek bar is reset to match.
            side_blur_seek.progress = 0
            setBitmap(it)
        }
        viewModel.onStickerItem.observe(viewLifecycleOwner) {
            addSticker(it)
        }
        viewModel.onTextItem.observe(viewLifecycleOwner) {
            addTextSticker(it)
        }
        viewModel.onBlendToggle.observe(viewLifecycleOwner) {
            toggleBlend()

        }
        viewModel.onShapeToggle.observe(viewLifecycleOwner) {
            toggleShape()
        }
        viewModel.onSave.observe(viewLifecycleOwner) {
            // Saving needs an image; otherwise only a toast is shown.
            if (originalBitmap == null) {
                toast("Please select image from gallery and edit it first.")
                return@observe
            }
            // Controls are cleared and both panels hidden before the image is generated.
            clearControl()
            if (fm_shapes.isVisible) {
                fm_shapes.slideDown()
                fm_shapes.visibility = View.GONE
            }
            if (view_blend.isVisible) {
                view_blend.slideDown()
                view_blend.visibility = View.GONE
            }
            lifecycleScope.launch {
                // The orientation name is passed as text, e.g. "Portrait" when the device is
                // upright.
                val path = generateAndSaveImage(
                    if (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) "Portrait" else "Landscape"
                )
                // The share screen starts only from the interstitial callback, and the host
                // activity is then finished, so back does not return to the editor.
                KInterstitialAd.showInterstitial {
                        requireContext().run {
                            startActivity(Intent(this, ShareImageActivity::class.java).apply {
                                putExtra("extra_file_path", path)
                            })
                            requireActivity().finish()
                    }
                }
            }
        }

        // Blur runs only when the user releases the thumb, not on every step of the drag.
        side_blur_seek.onStopTracking { _, progress ->

            if (progress > 0) {
                lifecycleScope.launch {
                    // blureBitmap does its work on IO itself; the result is loaded back on the
                    // main thread.
                    withContext(Dispatchers.Main) {
                        img_source.loadBitmap(blureBitmap(progress))
                    }
                }
            } else {
                // Progress 0 restores the stored unblurred image.
                img_source.loadBitmap(originalBitmap)
            }
        }
        opacity_seekbar.onProgressChanged { _, progress, _ ->
            val scaledProgress = opacity_seekbar.max - progress
            img_source.setOpacity(scaledProgress)
            // The plain image and the shaped view get the same opacity, so switching between them
            // keeps the look.
            collegviewShape.setOpacity(scaledProgress)
        }
    }

    private fun toggleShape() {
        if (originalBitmap == null) {
            toast("Select Image First")
            return
        }
        // Opening or closing shapes always closes the blend panel below.
        if (fm_shapes.isVisible) {
            fm_shapes.slideDown()
            fm_shapes.visibility = View.GONE
        } else {
            fm_shapes.visibility = View.VISIBLE
            fm_shapes.slideUp()
        }
        if (view_blend.isVisible) {
            view_blend.slideDown()
            view_blend.visibility = View.GONE
        }
    }

    private fun toggleBlend() {
        if (originalBitmap == null) {
            toast("Select Image First")
            return
        }
        // Mirrors toggleShape: the blend panel toggles and the shape panel is closed.
        if (view_blend.isVisible) {
            view_blend.slideDown()
            view_blend.visibility = View.GONE
        } else {
            view_blend.visibility = View.VISIBLE
            view_blend.slideUp()
        }
        if (fm_shapes.isVisible) {
            fm_shapes.slideDown()
            fm_shapes.visibility = View.GONE
        }
    }

    private fun setBitmap(bitmap: Bitmap?) {
        bitmap?.let {
            // If a shape mask is showing, the plain image stays hidden so the new photo keeps the
            // mask.
            img_source.visibility = if (mask_layout.isShown) View.GONE else View.VISIBLE
            // Fresh touch listeners are attached for each image.
            img_source.setOnTouchListener(
                MultiTouchListener(requireContext(), this, img_source)
            )
            mask_layout.setOnTouchListener(
                MultiTouchListener(requireContext(), this, mask_layout)
            )
            img_source.loadBitmap(it)
            collegviewShape.loadBitmap(it)
            // A mutable copy with the same config is kept as the source for later blurs.
            originalBitmap = it.copy(bitmap.config, true)
        }
    }


    private suspend fun blureBitmap(value: Int): Bitmap? = withContext(Dispatchers.IO) {
        // Each blur starts from a new copy of the original, so moving the seek bar from 40 to 20
        // lowers the blur rather than adding to it.
        val bmp = originalBitmap?.copy(originalBitmap?.config, true)
        bmp.sideblur(value)
    }

    override fun onShapeSelected(shape: Shape, position: Int) {
        if (originalBitmap == null) {
            toast("Select Image First")
            return
        }
        // Position 0 is the no-shape entry: it returns to the plain image.
        if (position == 0) {
            mask_layout.visibility = View.GONE
            img_source.visibility = View.VISIBLE
        } else {
            img_source.visibility = View.GONE
            mask_layout.visibility = View.VISIBLE
            // Other positions show the masked layout using the shape's asset drawable.
            mask_layout.setMask(shape.path.getAssetDrawable(requireContext()))
        }
    }


    override fun getLayoutRes() = R.layout.fragment_blending_editor
}
