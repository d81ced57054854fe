/*
 * Runs a two-photo frame editor: each of two image views gets its own multi-touch handler, and the
 * fragment observes the shared activity view model for frames, photos, text, stickers, swap and
 * save requests. Each incoming photo is shown and also kept as a mutable copy in originalBitmapOne
 * or originalBitmapTwo, which filtering, swapping and the swap and save checks all read. A double
 * tap records which view was tapped and requests an image, and the result comes back through
 * onActivityResultBack into that view. Saving renders the layout, then opens the share screen once
 * the interstitial callback runs.
 */
package com.norderel.love.photo.editor.free.ui.editor.doubleframe

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.models.Sticker
import com.norderel.love.photo.editor.free.models.TextItem
import com.norderel.love.photo.editor.free.models.ThumbnailItem
import com.norderel.love.photo.editor.free.ui.base.BaseFragment
import com.norderel.love.photo.editor.free.ui.base.loadBitmap
import com.norderel.love.photo.editor.free.ui.base.toast
import com.norderel.love.photo.editor.free.ui.editor.EditorVMFactory
import com.norderel.love.photo.editor.free.ui.editor.EditorViewModel
import com.norderel.love.photo.editor.free.ui.share.ShareImageActivity
import com.norderel.love.photo.editor.free.ui.widgets.collage_views.MultiTouchListener
import com.norderel.love.photo.editor.free.ui.widgets.collage_views.OnDoubleTapListener
import com.pridelio.admob.ads.interstitial.KInterstitialAd
import com.nguyenhoanglam.imagepicker.model.Image
import kotlinx.coroutines.launch

class DoubleFrameEditorFragment : BaseFragment(), OnDoubleTapListener {

    private val viewModel by activityViewModels<EditorViewModel> { EditorVMFactory }
    private val images= arrayListOf<Image>()
    /**
     * Id of the last double-tapped view, or 0 when the tap carried no view; any value other than
     * img_source_one sends the next picked image to the second view.
     */
    private var imageViewId = 0
    /**
     * Unfiltered photos that each filter starts from; swap and save only go ahead when both are
     * non-null.
     */
    private var originalBitmapOne: Bitmap? = null
    private var originalBitmapTwo: Bitmap? = null


    override fun getLayoutRes(): Int = R.layout.fragment_double_editor
    override val containerView: ViewGroup
        get() = requireView().findViewById<FrameLayout>(R.id.mContentRootView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.img_source_one).setOnTouchListener(
            MultiTouchListener(
                context = requireContext(),
                doubleTapListener = this,
                targetView = requireView().findViewById<ImageView>(R.id.img_source_one)
            )
        )

        requireView().findViewById<ImageView>(R.id.img_source_two).setOnTouchListener(
            MultiTouchListener(
                context = requireContext(),
                doubleTapListener = this,
                targetView = requireView().findViewById<ImageView>(R.id.img_source_two)
            )
        )

        // Observing with viewLifecycleOwner stops these callbacks when the view is destroyed, and
        // avoids piling up duplicates if the view is created again.
        viewModel.onFrame.observe(viewLifecycleOwner, { setFrame(it, requireView().findViewById(R.id.img_frame)) })
        viewModel.onBitmapOne.observe(viewLifecycleOwner, { setBitmapOne(it) })
        viewModel.onBitmapTwo.observe(viewLifecycleOwner, { setBitmapTwo(it) })
        viewModel.onTextItem.observe(viewLifecycleOwner, { addTextSticker(it) })
        viewModel.onStickerItem.observe(viewLifecycleOwner, { addSticker(it) })
        viewModel.onSwipe.observe(viewLifecycleOwner, {
            if(originalBitmapOne!=null && originalBitmapTwo!=null){
                swipeClick()
            }else{
                toast("Please load multiple images first.")
            }
        })
        viewModel.onSave.observe(viewLifecycleOwner,{
            if(originalBitmapOne!=null && originalBitmapTwo!=null){
                save()
            }else{
                toast("Please select images from gallery and edit it first.")
            }
        })
    }

    private fun setBitmapOne(bitmap: Bitmap?) {
        if (bitmap != null) {
            requireView().findViewById<ImageView>(R.id.img_source_one).loadBitmap(bitmap)
            // A null bitmap is ignored, so the view and its stored photo keep their current
            // content.
            originalBitmapOne = bitmap.copy(bitmap.config!!, true)
        }
    }

    private fun setBitmapTwo(bitmap: Bitmap?) {
        if (bitmap != null) {
            requireView().findViewById<ImageView>(R.id.img_source_two).loadBitmap(bitmap)
            originalBitmapTwo = bitmap.copy(bitmap.config!!, true)
        }
    }

    fun onFilterChange(thumbnailItem: ThumbnailItem) {
        if (originalBitmapOne != null)
            // The same filter goes to each loaded photo separately, at its own width and height;
            // an empty slot is skipped.
            requireView().findViewById<ImageView>(R.id.img_source_one).loadBitmap(thumbnailItem.filter.processFilter(
                Bitmap.createScaledBitmap(originalBitmapOne!!, originalBitmapOne!!.width, originalBitmapOne!!.height, false)))
        if (originalBitmapTwo != null)
            requireView().findViewById<ImageView>(R.id.img_source_two).loadBitmap(thumbnailItem.filter.processFilter(
                Bitmap.createScaledBitmap(originalBitmapTwo!!, originalBitmapTwo!!.width, originalBitmapTwo!!.height, false)))
    }

    fun save() {
        clearControl()
        // The coroutine is bound to the fragment's lifecycle, and the share screen gets the saved
        // file path under extra_file_path.
        lifecycleScope.launch {
            val path = generateAndSaveImage("Landscape")
            KInterstitialAd.showInterstitial {
                val context = requireContext()
                context.startActivity(Intent(context, ShareImageActivity::class.java).apply {
                    putExtra("extra_file_path", path)
                })
                // Finishing the activity after starting the share screen means Back from sharing
                // does not return to this editor.
                requireActivity().finish()
            }
        }
    }

    override fun onDoubleTapListner(view: View?) {
        imageViewId = view?.id ?: 0
        requestImage()
    }

    /**
     * Only Bitmap results are handled; any other object is ignored.
     */
    override fun onActivityResultBack(obj: Any) {
        if(obj is Bitmap) {
            setGalleryBitmap(obj)
        }
    }

    // The picked image goes to whichever view was double-tapped last
    private fun setGalleryBitmap(bitmap: Bitmap?){
        // The view model is told of the change even when bitmap is null, since posting happens
        // before the null check.
        viewModel.onBitmapChange.postValue(bitmap)
        if(bitmap!=null){
            if(imageViewId==R.id.img_source_one)
                setBitmapOne(bitmap)
            else
                setBitmapTwo(bitmap)
        }
    }

    fun swipeClick() {
        // The copy is needed because setBitmapOne overwrites originalBitmapOne before setBitmapTwo
        // runs: with A in slot one and B in slot two, slot one gets B, then slot two gets the
        // saved A.
        val bitmapTemp = originalBitmapOne?.let { it.copy(it.config!!, true) }
        val imageViewOne = requireView().findViewById<ImageView>(R.id.img_source_one)
        val imageViewTwo = requireView().findViewById<ImageView>(R.id.img_source_two)

        // Swap the pan/zoom matrices too, so each picture keeps the placement it had on screen.
        // A copy, as imageMatrix is the view's own matrix, which the next line overwrites.
        val imageMatrix = Matrix(imageViewOne.imageMatrix)
        imageViewOne.imageMatrix = imageViewTwo.imageMatrix
        imageViewTwo.imageMatrix = imageMatrix

        // If originalBitmapTwo is null, setBitmapOne does nothing, so slot one keeps its photo
        // while slot two still receives it; the onSwipe check keeps that case from arising there.
        setBitmapOne(originalBitmapTwo)
        setBitmapTwo(bitmapTemp)
    }

    companion object {
        const val REQUEST_CODE_PIC = 101
        val TAG: String = DoubleFrameEditorFragment::class.java.simpleName
        @JvmStatic fun newInstance() = DoubleFrameEditorFragment()
    }
}
