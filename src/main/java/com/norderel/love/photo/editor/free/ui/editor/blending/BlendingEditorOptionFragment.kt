/*
 * Shows the blending editor's option bar and turns its button taps and returned results into
 * events on the EditorViewModel shared with the host activity. The frame, sticker, text and add
 * buttons open other screens through BaseFragment helpers. Those screens hand their result back
 * through onActivityResultBack, which routes it by type to a matching LiveData. The blend, shape
 * and save buttons post Unit signals straight to the view model, and observers of that shared view
 * model act on them.
 */
package com.norderel.love.photo.editor.free.ui.editor.blending

import android.content.res.Configuration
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

import kotlinx.android.synthetic.main.fragment_blending_editor_option.*

class BlendingEditorOptionFragment : BaseFragment() {

    // Scoped to the activity, so anything in the activity that reads this view model sees the same
    // LiveData instances.
    private val viewModel: EditorViewModel by activityViewModels { EditorVMFactory }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_blending_editor_option
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Orientation is read once, when the view is created, so the chosen frame type reflects
        // the layout at that moment.
        val orientation = requireActivity().resources.configuration.orientation
        // Only portrait maps to GREETING_PORTRAIT; landscape or any other orientation value falls
        // to GREETING_LANDSCAPE.
        val frameType = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            FrameType.GREETING_PORTRAIT
        } else {
            FrameType.GREETING_LANDSCAPE
        }

        btn_frames.setOnClickListener {
            startGreetingFrameActivity(frameType, orientation)
        }

        btn_stickers.setOnClickListener {
            startStickerActivity()
        }

        btn_text.setOnClickListener {
            startTextActivity()
        }
        btn_add.setOnClickListener {
            requestImage()
        }
        btn_blend.setOnClickListener {
            // Unit is a bare event signal; with postValue, several taps before the main thread
            // dispatches collapse into one delivered value.
            viewModel.onBlendToggle.postValue(Unit)
        }
        btn_shape.setOnClickListener {
            viewModel.onShapeToggle.postValue(Unit)
        }
        btn_save.setOnClickListener {
            viewModel.onSave.postValue(Unit)
        }
    }

    override fun onActivityResultBack(obj: Any) {
        // Results are matched by runtime type; any other type reaches no view model stream but is
        // still passed to super.
        when (obj) {
            is Frame -> {
                viewModel.onFrame.postValue(obj)
            }
            is Bitmap -> {
                viewModel.onBitmapOne.postValue(obj)
            }
            is Sticker -> {
                viewModel.onStickerItem.postValue(obj)
            }
            is TextItem -> {
                viewModel.onTextItem.postValue(obj)
            }
        }
        super.onActivityResultBack(obj)
    }
}
