/*
 * Checks how the blur-effect editor's option fragment turns activity results into EditorViewModel
 * values, and how sticker views behave on the content root. The test calls the fragment's
 * onActivityResult directly with a request code, a result code and an intent, then reads the
 * LiveData values on the view model it gets from the same activity. Sticker and text results are
 * taken whatever the result code, while border and photo results need RESULT_OK. The last test
 * checks that only the sticker last added or touched shows its controls.
 */
package com.norderel.love.photo.editor.free.ui.editor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.drag
import com.norderel.love.photo.editor.free.fragment
import com.norderel.love.photo.editor.free.idleUntil
import com.norderel.love.photo.editor.free.models.Border
import com.norderel.love.photo.editor.free.models.Sticker
import com.norderel.love.photo.editor.free.models.TextItem
import com.norderel.love.photo.editor.free.photoFile
import com.norderel.love.photo.editor.free.pickedPhoto
import com.norderel.love.photo.editor.free.ui.base.BaseFragment
import com.norderel.love.photo.editor.free.ui.editor.blureffect.BlurEffectEditorActivity
import com.norderel.love.photo.editor.free.ui.editor.blureffect.BlurEffectEditorFragment
import com.norderel.love.photo.editor.free.ui.editor.blureffect.BlurEffectEditorOptionFragment
import com.norderel.love.photo.editor.free.ui.widgets.sticker.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Fragment.onActivityResult is deprecated in AndroidX, and the test calls it directly.
 */
@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class EditorRulesTest {

    private val editor = Robolectric.buildActivity(
        BlurEffectEditorActivity::class.java, Intent().putExtra("extra_file_path", photoFile().path)
    ).setup().get()
    /**
     * The same activity owner and factory are used, so this is the view model instance the editor
     * writes its results into.
     */
    private val viewModel = ViewModelProvider(editor, EditorVMFactory).get(EditorViewModel::class.java)
    private val options = editor.fragment<BlurEffectEditorOptionFragment>()

    private fun result(code: Int, resultCode: Int, data: Intent) {
        // The result is delivered straight to the fragment, so no activity has to be started and
        // finished.
        options.onActivityResult(code, resultCode, data)
        idleUntil { true }
    }

    @Test
    fun stickersAndTextArriveWhateverTheResultCode() {
        val sticker = Sticker("stickers/type1/sticker_1_a.png", false)
        // A cancelled result still delivers the sticker.
        result(BaseFragment.REQUEST_CODE_STICKER, Activity.RESULT_CANCELED, Intent().putExtra("extra_sticker", sticker))
        assertEquals(sticker, viewModel.onStickerItem.value)
        result(BaseFragment.REQUEST_CODE_TEXT, Activity.RESULT_CANCELED, Intent().putExtra("extra_text_item", TextItem("a")))
        assertEquals("a", viewModel.onTextItem.value!!.text)
    }

    @Test
    fun bordersAndPhotosNeedAnOkResult() {
        val border = Border("borders/border_02.png")
        result(BaseFragment.REQUEST_CODE_BORDER, Activity.RESULT_CANCELED, Intent().putExtra("extra_border_item", border))
        result(BaseFragment.REQUEST_CODE_PIC, Activity.RESULT_CANCELED, pickedPhoto())
        assertNull(viewModel.onBorderItem.value)
        // With RESULT_CANCELED, neither the border nor the picked photo reaches the view model.
        assertNull(viewModel.onBgBitmap.value)

        result(BaseFragment.REQUEST_CODE_BORDER, Activity.RESULT_OK, Intent().putExtra("extra_border_item", border))
        assertEquals(border, viewModel.onBorderItem.value)
        // Without a border item the result is a gallery image's path.
        result(BaseFragment.REQUEST_CODE_BORDER, Activity.RESULT_OK, Intent().putExtra("extra_file_path", photoFile().path))
        // The path is decoded into a bitmap asynchronously, so the test waits for it.
        idleUntil { viewModel.onBgBitmap.value != null }
    }

    /**
     * Per these assertions, child 1 of a sticker view holds its controls, and VISIBLE means they
     * are shown.
     */
    private fun controlsShown(sticker: View) = (sticker as ViewGroup).getChildAt(1).visibility == View.VISIBLE

    @Test
    fun stickersMoveAndOnlyTheOneLastTouchedOrAddedShowsItsControls() {
        val sticker = Sticker("stickers/type1/sticker_1_a.png", false)
        // Posting values to the view model makes the editor add an image sticker and then a text
        // sticker to the content root.
        viewModel.onStickerItem.value = sticker
        viewModel.onTextItem.value = TextItem("b")
        val content = editor.findViewById<ViewGroup>(R.id.mContentRootView)
        // The destructuring takes the first two StickerView children and throws if there are fewer
        // than two.
        val (first, second) = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<StickerView>()
        assertEquals(listOf(false, true), listOf(controlsShown(first), controlsShown(second)))

        // Dragging the first one moves it and brings its controls back.
        idleUntil { first.width > 0 }
        // The drag starts at the view's centre and moves 25 px right, which shows up as a
        // translationX of 25.
        first.drag(25f, 0f, first.width / 2f, first.height / 2f)
        assertEquals(25f, first.translationX)
        assertEquals(listOf(true, false), listOf(controlsShown(first), controlsShown(second)))

        // Saving clears every control first.
        editor.fragment<BlurEffectEditorFragment>().clearControl()
        assertEquals(listOf(false, false), listOf(controlsShown(first), controlsShown(second)))
    }
}
