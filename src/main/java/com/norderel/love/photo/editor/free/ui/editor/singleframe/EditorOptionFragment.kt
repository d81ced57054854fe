/*
 * Shows the single-frame editor's option buttons and links them to the EditorViewModel it shares
 * with its activity. Text, stickers, single frames and add-image open a picker. Effect and save
 * post a Unit signal. Picked results come back through onActivityResultBack, which routes each one
 * by its runtime type to a matching view model stream.
 */
package com.norderel.love.photo.editor.free.ui.editor.singleframe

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
import com.norderel.love.photo.editor.free.ui.widgets.TextIconButton

class EditorOptionFragment : BaseFragment() {

    /**
     * activityViewModels scopes the model to the host activity, so these posts reach the same
     * instance the activity and other fragments observe.
     */
    private val viewModel: EditorViewModel by activityViewModels { EditorVMFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextIconButton>(R.id.btn_text).setOnClickListener {
            startTextActivity()
        }

        requireView().findViewById<TextIconButton>(R.id.btn_effect).setOnClickListener {
            // The Unit carries no data; the post itself is the toggle signal.
            viewModel.onEffectToggle.postValue(Unit)
        }

        requireView().findViewById<TextIconButton>(R.id.btn_stickers).setOnClickListener {
            startStickerActivity()
        }

        requireView().findViewById<TextIconButton>(R.id.btn_frames).setOnClickListener {
            // SINGLE limits the picker to frames for this one-photo editor.
            startFrameActivity(FrameType.SINGLE)
        }

        requireView().findViewById<TextIconButton>(R.id.btn_save).setOnClickListener {
            viewModel.onSave.postValue(Unit)
        }

        requireView().findViewById<TextIconButton>(R.id.btn_add).setOnClickListener {
            requestImage()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_editor_option
    }

    // Forwards a picked result to the matching view model stream by its type
    override fun onActivityResultBack(obj: Any) {
        // The first matching branch wins; an object of any other type posts nothing.
        when {
            obj is Frame -> {
                viewModel.onFrame.postValue(obj)
            }
            obj is Bitmap -> {
                viewModel.onBitmapOne.postValue(obj)
            }
            obj is Sticker -> {
                viewModel.onStickerItem.postValue(obj)
            }
            obj is TextItem -> {
                viewModel.onTextItem.postValue(obj)
            }
        }
        // Reached for every result, whether or not a branch matched.
        super.onActivityResultBack(obj)
    }

    companion object {
        @JvmStatic
        fun newInstance() = EditorOptionFragment()
    }
}
