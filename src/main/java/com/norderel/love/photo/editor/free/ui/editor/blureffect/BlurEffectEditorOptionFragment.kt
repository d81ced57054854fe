/*
 * Shows the blur-effect editor's option bar and turns each button tap into an event on the
 * EditorViewModel shared with the host activity. Save, adjust and blur taps post Unit to LiveData
 * events, while the text, sticker, border and background buttons start helper flows from
 * BaseFragment. Results from those flows return through onActivityResultBack and are posted to the
 * matching LiveData, so observers of the shared view model receive them.
 */
package com.norderel.love.photo.editor.free.ui.editor.blureffect

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.models.Border
import com.norderel.love.photo.editor.free.models.Sticker
import com.norderel.love.photo.editor.free.models.TextItem
import com.norderel.love.photo.editor.free.ui.base.BaseFragment
import com.norderel.love.photo.editor.free.ui.editor.EditorVMFactory
import com.norderel.love.photo.editor.free.ui.editor.EditorViewModel
import com.norderel.love.photo.editor.free.ui.widgets.TextIconButton

class BlurEffectEditorOptionFragment : BaseFragment() {
    /**
     * activityViewModels scopes the view model to the host activity, so this fragment shares one
     * instance with the activity; EditorVMFactory builds it on first access.
     */
    private val viewModel: EditorViewModel by activityViewModels {
        EditorVMFactory
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_blur_effect_editor_options
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextIconButton>(R.id.btn_save).setOnClickListener {
            // Unit carries no data, so only the emission matters; postValue delivers on the main
            // thread, and posts made before delivery merge into one.
            viewModel.onSave.postValue(Unit)
        }
        view.findViewById<TextIconButton>(R.id.btn_text).setOnClickListener {
            startTextActivity()
        }
        view.findViewById<TextIconButton>(R.id.btn_stickers).setOnClickListener {
            startStickerActivity()
        }
        view.findViewById<TextIconButton>(R.id.btn_border).setOnClickListener {
            startBorderActivity()
        }
        view.findViewById<TextIconButton>(R.id.btn_bg).setOnClickListener {
            requestImage()
        }
        view.findViewById<TextIconButton>(R.id.btn_adjust).setOnClickListener {
            viewModel.onAdjustToggle.postValue(Unit)
        }
        view.findViewById<TextIconButton>(R.id.btn_blur).setOnClickListener {
            viewModel.onBlurEffectToggle.postValue(Unit)
        }
    }

    /**
     * Results come back untyped, so the runtime type decides which LiveData gets them; any other
     * type posts nothing.
     */
    override fun onActivityResultBack(obj: Any) {
        if (obj is Sticker) {
            viewModel.onStickerItem.postValue(obj)
        } else if (obj is TextItem) {
            viewModel.onTextItem.postValue(obj)
        } else if (obj is Border) {
            viewModel.onBorderItem.postValue(obj)
        } else if (obj is Bitmap) {
            viewModel.onBgBitmap.postValue(obj)
        }
        // The base handler still runs after the post, and it also runs for types that matched no
        // branch.
        super.onActivityResultBack(obj)
    }
}
