/*
 * Edits a single photo: bitmaps, text, stickers, frames and save requests arrive as observed
 * streams from the activity-scoped view model and are applied to the image views. A mutable copy
 * of the latest bitmap is kept so that each filter choice is computed from the unfiltered image
 * instead of the one on screen. A double tap asks for a new image, and the result is posted back
 * into the view model so it re-enters through the same observer. Saving calls
 * generateAndSaveImage, then opens the share screen with the returned path once the interstitial
 * callback runs, and finishes the activity.
 */
package com.norderel.love.photo.editor.free.ui.editor.singleframe

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.models.Sticker
import com.norderel.love.photo.editor.free.models.TextItem
import com.norderel.love.photo.editor.free.models.ThumbnailItem
import com.norderel.love.photo.editor.free.ui.base.BaseFragment
import com.norderel.love.photo.editor.free.ui.base.slideDown
import com.norderel.love.photo.editor.free.ui.base.slideUp
import com.norderel.love.photo.editor.free.ui.base.toast
import com.norderel.love.photo.editor.free.ui.editor.EditorVMFactory
import com.norderel.love.photo.editor.free.ui.editor.EditorViewModel
import com.norderel.love.photo.editor.free.ui.filters.FilterListFragment
import com.norderel.love.photo.editor.free.ui.filters.OnFilterChangeListener
import com.norderel.love.photo.editor.free.ui.share.ShareImageActivity
import com.norderel.love.photo.editor.free.ui.widgets.collage_views.MultiTouchListener
import com.norderel.love.photo.editor.free.ui.widgets.collage_views.OnDoubleTapListener
import com.pridelio.admob.ads.interstitial.KInterstitialAd
import kotlinx.coroutines.launch

class SingleFrameEditorFragment : BaseFragment(), OnFilterChangeListener {

    /**
     * Scoped to the activity, so the activity and other fragments that post to the same LiveData
     * reach this fragment.
     */
    private val viewModel: EditorViewModel by activityViewModels {
        EditorVMFactory
    }

    /**
     * Resolved on first use, which happens in onViewCreated after the child fragment exists; the
     * cast throws if the layout lacks a FilterListFragment with this id.
     */
    private val filterListFragment: FilterListFragment by lazy {
        childFragmentManager.findFragmentById(R.id.fragment_filter_list) as FilterListFragment
    }

    /**
     * Unfiltered copy of the current image; while it is null, the effect toggle and save only show
     * a toast.
     */
    private var originalBitmap: Bitmap? = null

    override fun getLayoutRes(): Int = R.layout.fragment_single_editor

    /**
     * Looked up on each access, so requireView throws if this is read before the view exists or
     * after it is destroyed.
     */
    override val containerView: ViewGroup
        get() = requireView().findViewById<FrameLayout>(R.id.mContentRootView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        filterListFragment.setOnFilterChangeListener(this)

        // The fragment itself is passed as the double-tap listener, so double taps on the source
        // image reach onDoubleTapListner below.
        requireView().findViewById<ImageView>(R.id.img_source).setOnTouchListener(
            MultiTouchListener(
                requireContext(), this, requireView().findViewById<ImageView>(R.id.img_source)
            )
        )

        // Each new bitmap is shown and also handed to the filter list so its thumbnails match the
        // current image.
        viewModel.onBitmapOne.observe(viewLifecycleOwner) {
            setBitmap(it)
            filterListFragment.setThumbs(it)
        }
        viewModel.onTextItem.observe(viewLifecycleOwner) {
            addTextSticker(it)
        }
        viewModel.onStickerItem.observe(viewLifecycleOwner) {
            addSticker(it)
        }
        viewModel.onFrame.observe(viewLifecycleOwner) {
            setFrame(it, requireView().findViewById<ImageView>(R.id.img_frame))
        }
        viewModel.onSave.observe(viewLifecycleOwner) {
            save()
        }

        viewModel.onEffectToggle.observe(viewLifecycleOwner) {
            if (originalBitmap != null) {
                onEffectClick()
            } else {
                toast("Please select image first.")
            }
        }
    }

    private fun onEffectClick() {
        // Toggles the filter panel; when showing it, visibility is set before slideUp so the
        // animation runs on a visible view.
        if (requireView().findViewById<FrameLayout>(R.id.container_filter_list).isVisible) {
            requireView().findViewById<FrameLayout>(R.id.container_filter_list).slideDown()
            requireView().findViewById<FrameLayout>(R.id.container_filter_list).visibility =
                View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.container_filter_list).isVisible = true
            requireView().findViewById<FrameLayout>(R.id.container_filter_list).slideUp()
        }
    }

    private fun setBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            requireView().findViewById<ImageView>(R.id.img_source).setImageBitmap(bitmap)
            // Only non-null bitmaps are stored; a mutable copy is kept so the later filter work
            // never touches the displayed source.
            originalBitmap = bitmap.copy(bitmap.config, true)
        }
    }

    override fun onFilterChange(thumbnailItem: ThumbnailItem) {
        val image = originalBitmap
        if (image != null) {
            // Scaling to the same size still yields a new bitmap because originalBitmap is
            // mutable, so processFilter receives a fresh copy and the original stays unchanged for
            // the next filter choice.
            requireView().findViewById<ImageView>(R.id.img_source).setImageBitmap(
                thumbnailItem.filter.processFilter(
                    Bitmap.createScaledBitmap(
                        image, image.width, image.height, false
                    )
                )
            )
        }
    }

    private fun save() {
        if (originalBitmap == null) {
            toast("Please select image from gallery and edit it first.")
            return
        }
        clearControl()
        // The filter panel is slid down and hidden before the image is generated.
        if (requireView().findViewById<FrameLayout>(R.id.container_filter_list).isVisible) {
            requireView().findViewById<FrameLayout>(R.id.container_filter_list).slideDown()
            requireView().findViewById<FrameLayout>(R.id.container_filter_list).visibility =
                View.GONE
        }
        // Tied to the fragment lifecycle; the share activity gets the saved path under
        // "extra_file_path", and the editor activity is finished so the user continues from the
        // share screen.
        lifecycleScope.launch {
            val path = generateAndSaveImage("Portrait")
            KInterstitialAd.showInterstitial {
                val context = requireContext()
                val shareIntent = Intent(context, ShareImageActivity::class.java)
                shareIntent.putExtra("extra_file_path", path)
                context.startActivity(shareIntent)
                requireActivity().finish()
            }
        }
    }

    override fun onDoubleTapListner(view: View?) {
        requestImage()
        super.onDoubleTapListner(view)
    }

    /**
     * Bitmap results go through the view model rather than straight to setBitmap, so they are
     * displayed and thumbnailed by the onBitmapOne observer; other result types are only passed to
     * super.
     */
    override fun onActivityResultBack(obj: Any) {
        if (obj is Bitmap) {
            viewModel.onBitmapOne.postValue(obj)
        }
        super.onActivityResultBack(obj)
    }

    companion object {
        /**
         * Class simple name, for use as a fragment tag or log tag.
         */
        val TAG: String = SingleFrameEditorFragment::class.java.simpleName
        @JvmStatic
        fun newInstance(): SingleFrameEditorFragment = SingleFrameEditorFragment()
    }
}
