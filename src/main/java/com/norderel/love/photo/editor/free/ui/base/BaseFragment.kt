/*
 * Base fragment for editor screens. It launches picker activities for text, stickers, backgrounds,
 * frames, greetings and photos, each with a fixed request code. In onActivityResult it turns each
 * result into a model object or a decoded Bitmap and hands it to the subclass through
 * onActivityResultBack. Subclasses supply the layout and may override containerView; sticker and
 * text views are added to that container, and their touch listeners hide the container's child
 * controls before showing the touched view's controls. generateAndSaveImage captures the
 * container's drawing cache and saves it through the data source while a non-cancelable progress
 * dialog is up.
 */
package com.norderel.love.photo.editor.free.ui.base

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.norderel.love.photo.editor.free.datasource.DataSource
import com.norderel.love.photo.editor.free.datasource.IDataSource
import com.norderel.love.photo.editor.free.models.Border
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.models.Sticker
import com.norderel.love.photo.editor.free.models.TextItem
import com.norderel.love.photo.editor.free.ui.background.BackgroundListActivity
import com.norderel.love.photo.editor.free.ui.frames.FrameType
import com.norderel.love.photo.editor.free.ui.frames.FramesActivity
import com.norderel.love.photo.editor.free.ui.greetings.GreetingsActivity
import com.norderel.love.photo.editor.free.ui.sticker.StickerActivity
import com.norderel.love.photo.editor.free.ui.text.TextActivity
import com.norderel.love.photo.editor.free.ui.widgets.collage_views.OnDoubleTapListener
import com.norderel.love.photo.editor.free.ui.widgets.sticker.OnStickerViewActionDownListener
import com.norderel.love.photo.editor.free.ui.widgets.sticker.StickerImageView
import com.norderel.love.photo.editor.free.ui.widgets.sticker.StickerTextView
import com.norderel.love.photo.editor.free.ui.widgets.sticker.StickerView
import com.nguyenhoanglam.imagepicker.model.Config
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker

import id.zelory.compressor.Compressor

import java.io.File
import java.io.Serializable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION")
abstract class BaseFragment : Fragment(), OnDoubleTapListener {
    /**
     * Each code both starts an activity and selects its branch in onActivityResult, which
     * dispatches on requestCode alone, so the values must stay distinct.
     */
    companion object {
        const val REQUEST_FRAME_CODE = 100
        const val REQUEST_CODE_PIC = 101
        const val REQUEST_CODE_STICKER = 102
        const val REQUEST_CODE_TEXT = 103
        const val REQUEST_CODE_GREETING = 104
        const val REQUEST_CODE_BORDER = 105
    }

    /**
     * Inflated by onCreateView with attachToRoot false, so the fragment manager attaches the
     * returned view itself.
     */
    protected abstract fun getLayoutRes(): Int

    /**
     * Null in this class, so addSticker, addTextSticker and clearControl do nothing and
     * generateBitmap returns null unless a subclass overrides this with a real container.
     */
    open val containerView: ViewGroup? = null

    /**
     * Created on first use from requireActivity, so it may only be touched while the fragment is
     * attached; not cancelable, so the user cannot dismiss it during a save.
     */
    private val progressDialog by lazy {
        ProgressDialog(requireActivity()).apply {
            setMessage("Saving image....")
            setCancelable(false)
        }
    }

    private val dataSource: IDataSource by lazy { DataSource() }

    /**
     * Passed to the picker as its preselected list; the result branch reads into its own local
     * list, so nothing here fills this one.
     */
    private val images = ArrayList<Image>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    /**
     * One callback for every result: obj is a Sticker, TextItem, Frame, Border or Bitmap depending
     * on the request, so overrides must check its type.
     */
    open fun onActivityResultBack(obj: Any) {}

    protected fun startTextActivity() {
        val intent = Intent(requireActivity(), TextActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_TEXT)
    }

    protected fun startStickerActivity() {
        val intent = Intent(requireActivity(), StickerActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_STICKER)
    }

    protected fun startBorderActivity() {
        val intent = Intent(requireActivity(), BackgroundListActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_BORDER)
    }

    protected fun startFrameActivity(frameType: FrameType) {
        val intent = Intent(requireActivity(), FramesActivity::class.java)
        // This flag goes with the frame type; the chosen frame comes back under
        // REQUEST_FRAME_CODE.
        intent.putExtra("extra_start_for_result", true)
        intent.putExtra("extra_frame_type", frameType)
        startActivityForResult(intent, REQUEST_FRAME_CODE)
    }

    protected fun startGreetingFrameActivity(frameType: FrameType, orientation: Int?) {
        val intent = Intent(requireActivity(), GreetingsActivity::class.java)
        intent.putExtra("extra_start_for_result", true)
        // The cast routes the nullable Int through the Serializable overload of putExtra, so a
        // null orientation is stored as a null extra.
        intent.putExtra("extra_landscape", orientation as Serializable?)
        startActivityForResult(intent, REQUEST_CODE_GREETING)
    }

    /**
     * Sticker and text results are forwarded whenever their extra is present, whatever the
     * resultCode; frame, greeting and border results are forwarded only on RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_STICKER -> {
                val sticker = data?.getSerializableExtra("extra_sticker") as? Sticker
                if (sticker != null) onActivityResultBack(sticker)
            }
            REQUEST_CODE_PIC -> {
                // The picker checks that both codes belong to its own request before any images
                // are read.
                if (ImagePicker.shouldHandleResult(requestCode, resultCode, data, REQUEST_CODE_PIC)) {
                    val images = ImagePicker.getImages(data)
                    if (images.isNotEmpty()) {
                        // Only the first picked image is used; the coroutine is bound to the
                        // fragment's lifecycle, so it is cancelled if that lifecycle is destroyed
                        // before compression finishes.
                        lifecycleScope.launch(Dispatchers.Main) {
                            val compressedImageFile = Compressor.compress(requireContext(), File(images[0].path))
                            val bitmap: Bitmap? = BitmapFactory.decodeFile(compressedImageFile.path)
                            onActivityResultBack(bitmap!!)
                        }
                    }
                }
            }
            REQUEST_CODE_TEXT -> {
                val textItem = data?.getParcelableExtra<TextItem>("extra_text_item")
                if (textItem != null) onActivityResultBack(textItem)
            }
            REQUEST_FRAME_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val frame = data?.getParcelableExtra<Frame>("extra_frame")
                    if (frame != null) onActivityResultBack(frame)
                }
            }
            REQUEST_CODE_GREETING -> {
                if (resultCode == Activity.RESULT_OK) {
                    val frame = data?.getParcelableExtra<Frame>("extra_frame")
                    if (frame != null) onActivityResultBack(frame)
                }
            }
            REQUEST_CODE_BORDER -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The background screen returns either a Border extra or, when that extra is
                    // absent, a file path that is compressed and decoded just like a picked photo.
                    if (data != null && data.hasExtra("extra_border_item")) {
                        val border = data.getParcelableExtra<Border>("extra_border_item")
                        if (border != null) onActivityResultBack(border)
                    } else {
                        val path: String? = data?.getStringExtra("extra_file_path")
                        lifecycleScope.launch(Dispatchers.Main) {
                            val compressedImageFile = Compressor.compress(requireContext(), File(path!!))
                            val bitmap: Bitmap? = BitmapFactory.decodeFile(compressedImageFile.path)
                            onActivityResultBack(bitmap!!)
                        }
                    }
                }
            }
        }
        // Called after the dispatch above, for matched and unmatched codes alike.
        super.onActivityResult(requestCode, resultCode, data)
    }

    protected fun requestImage() {
        // Single-selection mode with a max size of 1, so the picker returns one image under
        // REQUEST_CODE_PIC for the branch in onActivityResult.
        ImagePicker.with(this)
            .setToolbarColor("#6200EE")
            .setStatusBarColor("#3700B3")
            .setFolderMode(true)
            .setFolderTitle("Album")
            .setRootDirectoryName(Config.ROOT_DIR_DCIM)
            .setDirectoryName("Image Picker")
            //  single or multiple mode
            .setMultipleMode(false)
            //  show image counting
            .setShowNumberIndicator(false)
            //  set max size
            .setMaxSize(1)
            .setLimitMessage("You can select up to 10 images")
            //  list of selected images if any
            .setSelectedImages(images)
            .setRequestCode(REQUEST_CODE_PIC)
            .start()
    }

    private fun overlay(bmp1: Bitmap, bmp2: Bitmap): Bitmap {
        val display: Display = requireActivity().windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val bmOverlay = Bitmap.createBitmap(size.x, size.y, bmp1.config)
        val canvas = Canvas(bmOverlay)
        canvas.drawBitmap(bmp1, Matrix(), null)
        canvas.drawBitmap(bmp2, Matrix(), null)
        return bmOverlay
    }

    fun setFrame(frame: Frame, imageView: ImageView) {
        // Glide loads the frame's asset drawable into a target that puts it on the image view once
        // it is ready.
        Glide.with(requireActivity()).load(frame.path.getAssetDrawable(requireContext()))
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    imageView.setImageDrawable(resource)
                }

            })
    }

    fun addSticker(sticker: Sticker) {
        val stickerImageView = StickerImageView(requireActivity())
        stickerImageView.setImageDrawable(sticker.path.getAssetDrawable(requireContext()))
        // Controls on the container's existing children are hidden before the new sticker is
        // added.
        containerView?.apply { hideControlFromChild() }
        containerView?.addView(stickerImageView)
        // On touch-down, the container first hides its children's controls, and then the touched
        // view's controls are shown.
        stickerImageView.setActionDownListener(object : OnStickerViewActionDownListener {
            override fun onStickerViewActionDown(view: View?) {
                containerView?.apply {
                    hideControlFromChild()
                }
                (view as? StickerView)?.setControlItemsHidden(false)
            }

        })
    }

    fun addTextSticker(textItem: TextItem) {
        val stickerTextView = StickerTextView(requireActivity()).apply {
            text = textItem.text
            // Shadow radius and x/y offsets come straight from the text item; the font is applied
            // only when one is set.
            setShadowLayer(textItem.radius, textItem.x, textItem.y, textItem.shadowColor)
            setTextColor(textItem.textColor)
            textItem.font?.let { textView.setFontFamily(it) }
        }
        containerView?.apply { hideControlFromChild() }
        containerView?.addView(stickerTextView)
        // Same touch handling as addSticker: the container hides its children's controls, then the
        // touched view's controls are shown.
        stickerTextView.setActionDownListener(object : OnStickerViewActionDownListener {
            override fun onStickerViewActionDown(view: View?) {
                containerView?.apply {
                    hideControlFromChild()
                }
                (view as StickerView).setControlItemsHidden(false)
            }

        })
    }

    /**
     * Empty default; subclasses override it to react to a double tap.
     */
    override fun onDoubleTapListner(view: View?) {}

    /**
     * Hides the controls of each direct child that is a StickerView; other children and nested
     * views are left as they are.
     */
    fun clearControl() {
        containerView?.apply {
            for (index in 0 until childCount) {
                getChildAt(index).let {
                    if (it is StickerView) {
                        it.setControlItemsHidden(true)
                    }
                }
            }
        }
    }

    /**
     * The dialog is shown and dismissed on Main, and generateBitmap captures the view there too;
     * only the save switches to IO. Returns null when containerView is null.
     */
    suspend fun generateAndSaveImage(folder: String): String? {
        return withContext(Dispatchers.Main) {
            progressDialog.show()
            // finally dismisses the dialog even if saving throws or the coroutine is cancelled.
            try {
                generateBitmap(folder)
            } finally {
                progressDialog.dismiss()
            }
        }
    }

    private suspend fun generateBitmap(folder: String): String? {
        // DataSource.saveImage writes the file on IO itself.
        return withContext(Dispatchers.Main) {
            containerView?.run {
                // The drawing cache is enabled only around the capture and turned off again right
                // after the bitmap is made.
                isDrawingCacheEnabled = true
                val bitmap = Bitmap.createBitmap(drawingCache)
                isDrawingCacheEnabled = false
                // Returns saveImage's String? result from the withContext block; the null below is
                // reached only when containerView is null.
                return@withContext dataSource.saveImage(requireActivity().contentResolver, bitmap, folder)
            }
            return@withContext null
        }
    }
}
