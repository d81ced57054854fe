/*
 * Exercises the blur editor and the border and background picker it uses. The editor starts from a
 * photo file path and loads it into an unmasked source view and a background view; because loading
 * and blurring are asynchronous, every step waits for the background drawable to become a
 * different object. The session blurs the background with the adjust slider, applies and then
 * clears a blur-effect mask, replaces the background first with a border from
 * BackgroundListActivity and then with a gallery image, adds a sticker and text, and saves into
 * the Portrait folder. The picker tests share one lazily built BackgroundListActivity, where
 * position 0 of the inner list opens the gallery and later positions return a Border.
 */
package com.norderel.love.photo.editor.free.ui.editor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.answer
import com.norderel.love.photo.editor.free.holders
import com.norderel.love.photo.editor.free.idleUntil
import com.norderel.love.photo.editor.free.models.Border
import com.norderel.love.photo.editor.free.models.Sticker
import com.norderel.love.photo.editor.free.models.TextItem
import com.norderel.love.photo.editor.free.nextStarted
import com.norderel.love.photo.editor.free.photoFile
import com.norderel.love.photo.editor.free.pickedPhoto
import com.norderel.love.photo.editor.free.tap
import com.norderel.love.photo.editor.free.ui.background.BackgroundListActivity
import com.norderel.love.photo.editor.free.ui.editor.blureffect.BlurEffectEditorActivity
import com.norderel.love.photo.editor.free.ui.share.ShareImageActivity
import com.norderel.love.photo.editor.free.ui.widgets.sticker.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BlurEditorTest {

    @Test
    fun blursMasksFramesAndSavesAPhoto() {
        val editor = Robolectric.buildActivity(
            BlurEffectEditorActivity::class.java,
            Intent().putExtra("extra_file_path", photoFile().path)
        ).setup().get()
        // This local helper reads views of this test's editor only.
        fun view(id: Int) = editor.findViewById<View>(id)
        val background = editor.findViewById<ImageView>(R.id.img_bg)
        // Both the unmasked photo and the background must load before any panel is used.
        idleUntil { editor.findViewById<ImageView>(R.id.img_source_no_mask).drawable != null && background.drawable != null }

        // The adjust panel's slider blurs the background.
        view(R.id.btn_adjust).tap()
        idleUntil { view(R.id.fm_adjust).visibility == View.VISIBLE }
        var shown = background.drawable
        val slider = editor.findViewById<SeekBar>(R.id.seekbar_blur).apply { progress = 10 }
        // Setting progress in code does not call onStopTrackingTouch, so the listener is called
        // directly to request the blur.
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        idleUntil { background.drawable !== shown }

        // A blur effect masks the photo; the first one shows it unmasked.
        view(R.id.btn_blur).tap()
        // Opening the blur effect panel hides the adjust panel.
        idleUntil { view(R.id.fm_blur_effects).visibility == View.VISIBLE && view(R.id.fm_adjust).visibility == View.GONE }
        val effects = editor.findViewById<RecyclerView>(R.id.rv_blur_effects)
        idleUntil { effects.adapter?.itemCount == 4 }
        // The fourth effect shows mask_layout and hides the unmasked photo; the first effect hides
        // mask_layout again.
        effects.holders()[3].itemView.tap()
        assertEquals(View.VISIBLE, view(R.id.mask_layout).visibility)
        assertEquals(View.GONE, view(R.id.img_source_no_mask).visibility)
        effects.holders()[0].itemView.tap()
        assertEquals(View.GONE, view(R.id.mask_layout).visibility)

        // A border, then a gallery image, becomes the background.
        shown = background.drawable
        view(R.id.btn_border).tap()
        // The border button starts BackgroundListActivity, and answering with a Border makes it
        // the new background.
        val borders = editor.answer(Intent().putExtra("extra_border_item", Border("borders/border_03.png")))
        assertEquals(BackgroundListActivity::class.java.name, borders.component!!.className)
        idleUntil { background.drawable !== shown }
        shown = background.drawable
        view(R.id.btn_bg).tap()
        // The background button is answered with a second picked image file, separate from the
        // editor's photo.
        editor.answer(pickedPhoto(photoFile("background.png", 30, 50)))
        idleUntil { background.drawable !== shown }

        view(R.id.btn_stickers).tap()
        editor.answer(Intent().putExtra("extra_sticker", Sticker("stickers/type3/sticker_3_a.png", false)))
        view(R.id.btn_text).tap()
        editor.answer(Intent().putExtra("extra_text_item", TextItem("Blur")))
        val content = editor.findViewById<ViewGroup>(R.id.mContentRootView)
        // The sticker and the text each become a StickerView child, so the test waits for exactly
        // two.
        idleUntil { (0 until content.childCount).count { content.getChildAt(it) is StickerView } == 2 }

        view(R.id.btn_save).tap()
        idleUntil { editor.isFinishing }
        val share = editor.nextStarted()
        assertEquals(ShareImageActivity::class.java.name, share.component!!.className)
        // The saved file lands in the Portrait folder.
        assertEquals("Portrait", File(share.getStringExtra("extra_file_path")!!).parentFile!!.name)
    }

    /**
     * The picker is built lazily by the tests that use it, and it is returned only after the outer
     * list has its adapter.
     */
    private val borders by lazy {
        Robolectric.buildActivity(BackgroundListActivity::class.java).setup().get().also { activity ->
            idleUntil { activity.findViewById<RecyclerView>(R.id.rv_borders).adapter != null }
        }
    }

    /**
     * The outer list's first row holds the inner list, and position picks an entry inside it.
     */
    private fun tapBorder(position: Int) = borders.findViewById<RecyclerView>(R.id.rv_borders).holders()[0]
        .itemView.findViewById<RecyclerView>(R.id.rv_borders_list).holders()[position].itemView.tap()

    @Test
    fun aBorderIsReturnedAsChosen() {
        val rows = borders.findViewById<RecyclerView>(R.id.rv_borders).holders()
        // The outer list alternates rows and banners: row, banner, row, banner.
        assertEquals(listOf(R.layout.adapter_item_border_list, R.layout.adapter_item_banner, R.layout.adapter_item_border_list, R.layout.adapter_item_banner),
            rows.map { it.itemViewType })
        // Position 1 returns the first border file, which shows that position 0 is not a border
        // entry.
        tapBorder(1)
        assertEquals(Activity.RESULT_OK, shadowOf(borders).resultCode)
        assertEquals(Border("borders/border_01.png"), shadowOf(borders).resultIntent.getParcelableExtra<Border>("extra_border_item"))
        assertTrue(borders.isFinishing)
    }

    @Test
    fun galleryPicksAnImageAndReturnsItsPath() {
        tapBorder(0)
        // Position 0 starts a gallery pick instead of finishing.
        assertTrue(!borders.isFinishing)
        val photo = pickedPhoto()
        // Answering the pick finishes the picker with the photo Uri's path as extra_file_path.
        borders.answer(photo)
        assertEquals(photo.data!!.path, shadowOf(borders).resultIntent.getStringExtra("extra_file_path"))
        assertTrue(borders.isFinishing)
    }
}
