/*
 * Walks one full session in the single-frame editor, from picking a photo to saving it for
 * sharing. Each step taps a button and uses answer to reply to the activity the tap started.
 * answer returns the started intent, so the test can check which screen was opened. idleUntil
 * waits for the asynchronous frame and photo loads, and for the stickers added from the answered
 * results. The test ends by checking that the share screen receives a saved file that exists.
 */
package com.norderel.love.photo.editor.free.ui.editor

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.answer
import com.norderel.love.photo.editor.free.bitmap
import com.norderel.love.photo.editor.free.doubleTap
import com.norderel.love.photo.editor.free.drag
import com.norderel.love.photo.editor.free.holders
import com.norderel.love.photo.editor.free.idleUntil
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.models.Sticker
import com.norderel.love.photo.editor.free.models.TextItem
import com.norderel.love.photo.editor.free.nextStarted
import com.norderel.love.photo.editor.free.photoFile
import com.norderel.love.photo.editor.free.pickedPhoto
import com.norderel.love.photo.editor.free.tap
import com.norderel.love.photo.editor.free.ui.editor.singleframe.SingleImageEditorActivity
import com.norderel.love.photo.editor.free.ui.frames.FramesActivity
import com.norderel.love.photo.editor.free.ui.share.ShareImageActivity
import com.norderel.love.photo.editor.free.ui.sticker.StickerActivity
import com.norderel.love.photo.editor.free.ui.text.TextActivity
import com.norderel.love.photo.editor.free.ui.widgets.sticker.StickerImageView
import com.norderel.love.photo.editor.free.ui.widgets.sticker.StickerTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SingleEditorTest {

    init {
        // MainActivity loads the filters' native library before any editor opens.
        System.loadLibrary("NativeImageProcessor")
    }

    private val editor = Robolectric.buildActivity(
        SingleImageEditorActivity::class.java,
        Intent().putExtra("extra_frame", Frame("frames/single/frame_01.png"))
    ).setup().get()

    private fun view(id: Int) = editor.findViewById<View>(id)
    private val photo get() = editor.findViewById<ImageView>(R.id.img_source)
    private val content get() = editor.findViewById<ViewGroup>(R.id.mContentRootView)

    @Test
    fun editsAPhotoAndSavesItForSharing() {
        // The frame image loads asynchronously, so the test waits before it starts editing.
        idleUntil { editor.findViewById<ImageView>(R.id.img_frame).drawable != null }

        view(R.id.btn_add).tap()
        // The photo picker is opened as an ACTION_GET_CONTENT intent.
        assertEquals(Intent.ACTION_GET_CONTENT, editor.answer(pickedPhoto()).action)
        idleUntil { photo.drawable != null }

        // The filter panel lists a thumbnail per filter; a tap shows the photo filtered.
        view(R.id.btn_effect).tap()
        idleUntil { view(R.id.container_filter_list).visibility == View.VISIBLE }
        val filters = editor.findViewById<RecyclerView>(R.id.rv_filters)
        idleUntil { filters.adapter?.itemCount == 6 }
        // Pixel (0, 0) serves as a fingerprint for comparing the photo before and after filtering.
        val before = photo.bitmap()!!.getPixel(0, 0)
        filters.holders()[0].itemView.tap()
        // No wait comes before this assertion, so the test expects the filtered photo to be shown
        // by the time the tap returns.
        assertNotEquals(before, photo.bitmap()!!.getPixel(0, 0))

        // A drag moves the photo; a double tap on it picks another one in its place.
        photo.drag(30f, 20f)
        assertEquals(30f, photo.translationX)
        photo.doubleTap()
        editor.answer(pickedPhoto(photoFile("tall.png", 30, 50)))
        // tall.png is 30x50, so once it has replaced the first photo the bitmap is taller than it
        // is wide.
        idleUntil { photo.bitmap()!!.height > photo.bitmap()!!.width }

        view(R.id.btn_stickers).tap()
        // The answered intent carries the sticker back, and the assertion checks that the tap
        // opened StickerActivity.
        assertEquals(StickerActivity::class.java.name,
            editor.answer(Intent().putExtra("extra_sticker", Sticker("stickers/type1/sticker_1_a.png", false))).component!!.className)
        view(R.id.btn_text).tap()
        assertEquals(TextActivity::class.java.name,
            editor.answer(Intent().putExtra("extra_text_item", TextItem("Love"))).component!!.className)
        // Per the assertions below, four children are expected, with the new sticker image at
        // index 2 and the text sticker at index 3.
        idleUntil { content.childCount == 4 }
        assertTrue(content.getChildAt(2) is StickerImageView)
        assertEquals("Love", (content.getChildAt(3) as StickerTextView).text.toString())

        view(R.id.btn_frames).tap()
        val frames = editor.answer(Intent().putExtra("extra_frame", Frame("frames/single/frame_02.png")))
        assertEquals(FramesActivity::class.java.name, frames.component!!.className)
        // The frames screen is told that it was started for a result.
        assertTrue(frames.hasExtra("extra_start_for_result"))

        view(R.id.btn_save).tap()
        idleUntil { editor.isFinishing }
        val share = editor.nextStarted()
        assertEquals(ShareImageActivity::class.java.name, share.component!!.className)
        val saved = File(share.getStringExtra("extra_file_path")!!)
        assertTrue(saved.exists())
        // This session's saved image lands in a folder named Portrait.
        assertEquals("Portrait", saved.parentFile!!.name)
    }
}
