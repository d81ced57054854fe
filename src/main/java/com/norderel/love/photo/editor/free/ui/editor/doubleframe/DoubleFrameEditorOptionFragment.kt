/*
 * Hosts the button bar of the two-photo editor and shares the activity's EditorViewModel, so every
 * event it posts is seen by the hosting activity and the fragments observing the same LiveData.
 * Most buttons post a Unit signal on that model. The text, sticker, frame and add buttons instead
 * call inherited helpers. Results delivered to onActivityResultBack are routed by their runtime
 * type to the matching LiveData.
 */
package com.norderel.love.photo.editor.free.ui.editor.doubleframe

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.models.Sticker
import com.norderel.love.photo.editor.free.models.TextItem
import com.norderel.love.photo.editor.free.ui.base.BaseFragment
import com.norderel.love.photo.editor.free.ui.editor.EditorVMFactory
import com.norderel.love.photo.editor.free.ui.editor.EditorViewModel
import com.norderel.love.photo.editor.free.ui.frames.FrameType
import kotlinx.android.synthetic.main.fragment_double_frame_editor_option.*

class DoubleFrameEditorOptionFragment : BaseFragment() {

    private val viewModel: EditorViewModel by activityViewModels { EditorVMFactory }
    // Next slot, 1 or 2, for a picked bitmap. It starts at 1 and flips after each pick, so three
    // picks fill slot one, then slot two, then slot one again.
    private var currentImage = 1

    companion object {
        @JvmStatic
        fun newInstance() = DoubleFrameEditorOptionFragment()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_double_frame_editor_option

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btn_text.setOnClickListener {
            startTextActivity()
        }

        btn_effect.setOnClickListener {
            // The Unit value carries no data. DoubleImageEditorActivity observes onEffectToggle
            // and opens or closes the filter list only once a slot holds a bitmap.
            viewModel.onEffectToggle.postValue(Unit)
        }
        btn_stickers.setOnClickListener {
            startStickerActivity()
        }
        btn_frames.setOnClickListener {
            startFrameActivity(FrameType.DOUBLE)
        }
        btn_save.setOnClickListener {
            viewModel.onSave.postValue(Unit)
        }
        btn_swipe.setOnClickListener {
            viewModel.onSwipe.postValue(Unit)
        }
        btn_add.setOnClickListener {
            requestImage()
        }
    }


    override fun onActivityResultBack(obj: Any) {
        // The when has no else branch, so a result of any other type posts nothing here and only
        // reaches the super call.
        when (obj) {
            is Frame -> {
                viewModel.onFrame.postValue(obj)
            }
            is Bitmap -> {
                // Picked images alternate between the first and the second slot
                when (currentImage) {
                    1 -> {
                        viewModel.onBitmapOne.postValue(obj)
                        currentImage = 2
                    }
                    2 -> {
                        viewModel.onBitmapTwo.postValue(obj)
                        currentImage = 1
                    }
                }
                // The bitmap is posted again after it fills its slot, because the activity
                // rebuilds the filter thumbnails from onBitmapChange using the most recent pick.
                viewModel.onBitmapChange.postValue(obj)
            }
            is Sticker -> {
                viewModel.onStickerItem.postValue(obj)
            }
            is TextItem -> {
                viewModel.onTextItem.postValue(obj)
            }
        }
        // Super runs only after the result has been routed to the view model.
        super.onActivityResultBack(obj)
    }

}
