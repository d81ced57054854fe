/*
 * Shows a photo over a blurred background, with a choice of mask shape and blur strength, then
 * saves the result. The activity-scoped EditorViewModel pushes bitmaps, stickers, panel toggles
 * and save events through LiveData, and this fragment routes each one to a handler. setBitmap and
 * setBorderBitmap load bitmaps into the views and keep copies. The seekbar re-blurs the stored
 * background copy off the main thread. The child list reports a chosen shape to
 * onBlurEffectChanged, which switches between the masked and unmasked foreground.
 */
package com.norderel.love.photo.editor.free.ui.editor.blureffect

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.models.BlurEffect
import com.norderel.love.photo.editor.free.ui.base.BaseFragment
import com.norderel.love.photo.editor.free.ui.base.blur
import com.norderel.love.photo.editor.free.ui.base.getAssetDrawable
import com.norderel.love.photo.editor.free.ui.base.getDrawableRes
import com.norderel.love.photo.editor.free.ui.base.loadBitmap
import com.norderel.love.photo.editor.free.ui.base.onStopTracking
import com.norderel.love.photo.editor.free.ui.base.slideDown
import com.norderel.love.photo.editor.free.ui.base.toBitmap
import com.norderel.love.photo.editor.free.ui.blur.BlurEffectListFragment
import com.norderel.love.photo.editor.free.ui.blur.OnBlurEffectChangeListener
import com.norderel.love.photo.editor.free.ui.editor.EditorVMFactory
import com.norderel.love.photo.editor.free.ui.editor.EditorViewModel
import com.norderel.love.photo.editor.free.ui.share.ShareImageActivity
import com.norderel.love.photo.editor.free.ui.widgets.ProportionalImageView
import com.norderel.love.photo.editor.free.ui.widgets.collage_views.CollageView
import com.norderel.love.photo.editor.free.ui.widgets.collage_views.MultiTouchListener
import com.norderel.love.photo.editor.free.ui.widgets.masklayout.MaskableFrameLayout
import com.pridelio.admob.ads.interstitial.KInterstitialAd
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlurEffectEditorFragment : BaseFragment(), OnBlurEffectChangeListener {

    /**
     * Scoped to the host activity, so the events observed below come from the activity's shared
     * view model.
     */
    private val viewModel: EditorViewModel by activityViewModels { EditorVMFactory }
    /**
     * Mutable copy of the last foreground bitmap, written by setBitmap.
     */
    private var originalBitmap: Bitmap? = null
    /**
     * Unblurred source for every blur pass; each setBorderBitmap call replaces it. Blurred results
     * are never stored back here, so moving the seekbar from 20 to 10 gives a radius-10 blur of
     * the original, not a stacked blur.
     */
    var originalBitmapBg: Bitmap? = null


    override fun getLayoutRes(): Int {
        return R.layout.fragment_blur_effect_editor
    }

    /**
     * Filled in onViewCreated; its widthPixels is used as the side length of the square editing
     * area.
     */
    private val displayMetrics = DisplayMetrics()
    override val containerView: ViewGroup?
        get() = this.requireView().findViewById(R.id.mContentRootView)

    /**
     * Lazy, so one list instance is created; passing this makes selections arrive at
     * onBlurEffectChanged.
     */
    private val blurEffectListFragment by lazy {
        BlurEffectListFragment.newInstance(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        requireView().findViewById<FrameLayout>(R.id.mContentRootView).layoutParams =
            FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.widthPixels)
        // The initial WRAP_CONTENT/MATCH_PARENT values are overwritten below, giving a
        // width-by-width square centred vertically; the same params object is shared by four
        // views.
        val inImage = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT)
        inImage.gravity = Gravity.CENTER_VERTICAL
        inImage.height = displayMetrics.widthPixels
        inImage.width = displayMetrics.widthPixels


        // Hosts the effect list inside fm_blur_effects; commit is asynchronous, so the list
        // appears after this method returns.
        childFragmentManager.beginTransaction()
            .add(
                R.id.fm_blur_effects,
                blurEffectListFragment,
                "blurEffect"
            ).commit()

        requireView().findViewById<FrameLayout>(R.id.mContentRootView)
            .layoutParams = inImage

        requireView().findViewById<ProportionalImageView>(R.id.img_bg).layoutParams = inImage

        requireView().findViewById<CollageView>(R.id.collegviewShape).layoutParams = inImage

        requireView().findViewById<MaskableFrameLayout>(R.id.mask_layout).layoutParams = inImage

        viewModel.onBitmapOne.observe(viewLifecycleOwner) {
            setBitmap(it)

        }

        viewModel.onStickerItem.observe(viewLifecycleOwner) {
            addSticker(it)
        }
        viewModel.onTextItem.observe(viewLifecycleOwner) {
            addTextSticker(it)
        }

        // A border item's asset is decoded and becomes the background, exactly like onBgBitmap, so
        // it also becomes the new blur source.
        viewModel.onBorderItem.observe(viewLifecycleOwner) {
            setBorderBitmap(it.path.getAssetDrawable(requireContext()).toBitmap())
        }
        viewModel.onBgBitmap.observe(viewLifecycleOwner) {
            setBorderBitmap(it)
        }

        viewModel.onBlurEffectToggle.observe(viewLifecycleOwner) {
            blurEffectToggle()
        }

        viewModel.onAdjustToggle.observe(viewLifecycleOwner) {
            adjustToggle()
        }

        // Save first clears controls and slides any open panel away before the image is generated.
        viewModel.onSave.observe(viewLifecycleOwner) {
            clearControl()
            if (requireView().findViewById<FrameLayout>(R.id.fm_adjust).visibility == View.VISIBLE) {
                requireView().findViewById<FrameLayout>(R.id.fm_adjust).slideDown()
                requireView().findViewById<FrameLayout>(R.id.fm_adjust).visibility = View.GONE
            }
            if (requireView().findViewById<FrameLayout>(R.id.fm_blur_effects).visibility == View.VISIBLE) {
                requireView().findViewById<FrameLayout>(R.id.fm_blur_effects).slideDown()
                requireView().findViewById<FrameLayout>(R.id.fm_blur_effects).visibility =
                    View.GONE
            }

            // The share screen opens only inside the interstitial callback, receiving the saved
            // file path, and then the editor activity finishes.
            lifecycleScope.launch {
                val savedPath = generateAndSaveImage("Portrait")
                KInterstitialAd.showInterstitial {
                    val context = requireContext()
                    context.startActivity(Intent(context, ShareImageActivity::class.java).apply {
                        putExtra("extra_file_path", savedPath)
                    })
                    requireActivity().finish()
                }
            }
        }
        // Blur is applied only when the user releases the thumb, with progress used directly as
        // the radius (progress 15 gives 15f). Both background views receive the same result.
        requireView().findViewById<SeekBar>(R.id.seekbar_blur).onStopTracking { _, progress ->
            lifecycleScope.launch {
                val bitmap = applyBlur(progress.toFloat())
                requireView().findViewById<ProportionalImageView>(R.id.img_bg).loadBitmap(bitmap)
                requireView().findViewById<CollageView>(R.id.collegviewShape).loadBitmap(bitmap)
            }
        }
    }

    /**
     * Flips the effect-list panel and always hides the adjust panel, so at most one panel is
     * visible.
     */
    private fun blurEffectToggle() {
        requireView().findViewById<FrameLayout>(R.id.fm_blur_effects).visibility =
            if (requireView().findViewById<FrameLayout>(R.id.fm_blur_effects).visibility == View.VISIBLE) View.GONE
            else View.VISIBLE

        requireView().findViewById<FrameLayout>(R.id.fm_adjust).visibility = View.GONE
    }

    /**
     * Mirror of blurEffectToggle: flips the adjust panel and hides the effect list.
     */
    private fun adjustToggle() {
        requireView().findViewById<FrameLayout>(R.id.fm_adjust).visibility =
            if (requireView().findViewById<FrameLayout>(R.id.fm_adjust).visibility == View.VISIBLE) View.GONE
            else View.VISIBLE

        requireView().findViewById<FrameLayout>(R.id.fm_blur_effects).visibility = View.GONE
    }

    /**
     * The photo is also set as background first, so until a background is chosen the blur source
     * is the photo itself.
     */
    private fun setBitmap(bitmap: Bitmap) {
        setBorderBitmap(bitmap)
        originalBitmap = bitmap.copy(bitmap.config, true)
        requireView().findViewById<ProportionalImageView>(R.id.img_source)
            .loadBitmap(bitmap)

        requireView().findViewById<ProportionalImageView>(R.id.img_source_no_mask)
            .loadBitmap(bitmap)

        // Masked and unmasked foregrounds each get their own MultiTouchListener, so whichever is
        // visible can be dragged and scaled.
        requireView().findViewById<ProportionalImageView>(R.id.img_source)
            .setOnTouchListener(
                MultiTouchListener(
                    requireActivity(),
                    this,
                    requireView().findViewById<ProportionalImageView>(R.id.img_source)
                )
            )

        requireView().findViewById<ProportionalImageView>(R.id.img_source_no_mask)
            .setOnTouchListener(
                MultiTouchListener(
                    requireContext(),
                    this,
                    requireView().findViewById<ProportionalImageView>(R.id.img_source_no_mask)
                )
            )
    }

    /**
     * Loads the bitmap center-cropped into both background views, then keeps a mutable copy as the
     * blur source.
     */
    private fun setBorderBitmap(bitmap: Bitmap) {
        Glide.with(requireActivity())
            .load(bitmap)
            .centerCrop()
            .into(requireView().findViewById<CollageView>(R.id.collegviewShape))

        Glide.with(requireActivity())
            .load(bitmap)
            .centerCrop()
            .into(requireView().findViewById<ProportionalImageView>(R.id.img_bg))
        originalBitmapBg = bitmap.copy(bitmap.config, true)
    }

    // The blur itself runs on the IO dispatcher.
    suspend fun applyBlur(radius: Float) = withContext(Dispatchers.Main) {
        // Returns null when no background has been set yet; the blur extension runs on IO while
        // the caller resumes on Main to load the result.
        withContext(Dispatchers.IO) {
            originalBitmapBg?.blur(context = requireContext(), radius)
        }
    }


    /**
     * Position 0 means no shape: the mask layout is hidden and the unmasked foreground is shown.
     */
    override fun onBlurEffectChanged(blurEffect: BlurEffect, position: Int) {
        if (position == 0) {
            requireView().findViewById<MaskableFrameLayout>(R.id.mask_layout).visibility =
                View.GONE
            requireView().findViewById<ProportionalImageView>(R.id.img_source_no_mask).visibility =
                View.VISIBLE
        } else {
            // Any other position shows the mask layout. The mask drawable is found by the file
            // name of the effect path without its extension, e.g. "masks/heart.png" looks up
            // "heart".
            requireView().findViewById<MaskableFrameLayout>(R.id.mask_layout).visibility =
                View.VISIBLE
            requireView().findViewById<ProportionalImageView>(R.id.img_source_no_mask).visibility =
                View.GONE
            requireView().findViewById<MaskableFrameLayout>(R.id.mask_layout)
                .setMask(requireContext().getDrawableRes(File(blurEffect.path).nameWithoutExtension))
        }
    }


}
