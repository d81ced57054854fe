/*
 * Exercises the greetings frame list and the blending editor it opens. GreetingsActivity shows
 * portrait and landscape tabs of nested frame lists and starts BlendingEditorActivity with a Frame
 * and an extra_landscape value, or, when started for a result, finishes and returns the chosen
 * Frame. The editor test walks one session in order: add a photo, change opacity and edge blur,
 * apply and then clear a shape mask, add a sticker and text, swap the frame through a greetings
 * result, and save, after which the share screen must get a file in the Portrait folder. Each
 * request to another screen is answered with the answer helper, which, as its uses show, returns
 * the Intent the editor started.
 */
package com.norderel.love.photo.editor.free.ui.editor

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.answer
import com.norderel.love.photo.editor.free.holders
import com.norderel.love.photo.editor.free.idleUntil
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.models.Sticker
import com.norderel.love.photo.editor.free.models.TextItem
import com.norderel.love.photo.editor.free.nextStarted
import com.norderel.love.photo.editor.free.pickedPhoto
import com.norderel.love.photo.editor.free.tap
import com.norderel.love.photo.editor.free.ui.editor.blending.BlendingEditorActivity
import com.norderel.love.photo.editor.free.ui.greetings.GreetingsActivity
import com.norderel.love.photo.editor.free.ui.share.ShareImageActivity
import com.norderel.love.photo.editor.free.ui.widgets.sticker.StickerImageView
import com.norderel.love.photo.editor.free.ui.widgets.sticker.StickerTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BlendingEditorTest {

    @Test
    fun greetingsTabsOpenTheBlendingEditor() {
        val greetings = Robolectric.buildActivity(GreetingsActivity::class.java).setup().get()
        val tabs = greetings.findViewById<TabLayout>(R.id.tabs)
        // There are exactly two tabs, in this order.
        assertEquals(listOf("Portrait", "Landscape"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val list = { greetings.findViewById<ViewPager>(R.id.viewpager).findViewById<RecyclerView>(R.id.rv_frame) }
        idleUntil { list()?.adapter != null }
        // Each outer row holds an inner frame list, and the first frame of the first row is
        // tapped.
        list().holders()[0].itemView.findViewById<RecyclerView>(R.id.rv_frame_list).holders()[0].itemView.tap()
        val editor = greetings.nextStarted()
        assertEquals(BlendingEditorActivity::class.java.name, editor.component!!.className)
        assertEquals(Frame("frames/greetings/portrait/greeting_portrait_01.png"), editor.getParcelableExtra<Frame>("extra_frame"))
        // The portrait tab sends extra_landscape 1; the for-result test below passes 2 and gets a
        // landscape frame back.
        assertEquals(1, editor.getIntExtra("extra_landscape", -1))
    }

    /**
     * The editor is lazy, so only the test that uses it builds one, started with the first
     * portrait frame and extra_landscape 1 as the greetings list would send.
     */
    private val editor by lazy {
        Robolectric.buildActivity(
            BlendingEditorActivity::class.java,
            Intent().putExtra("extra_frame", Frame("frames/greetings/portrait/greeting_portrait_01.png"))
                .putExtra("extra_landscape", 1)
        ).setup().get()
    }

    private fun view(id: Int) = editor.findViewById<View>(id)
    /**
     * This is a getter, so every read looks up the source ImageView again.
     */
    private val photo get() = editor.findViewById<ImageView>(R.id.img_source)

    @Test
    fun blendsMasksDecoratesAndSavesAPhoto() {
        // The frame drawable is loaded from the Intent's Frame before any photo is added.
        assertTrue(editor.findViewById<ImageView>(R.id.img_frame).drawable != null)
        view(R.id.btn_add).tap()
        editor.answer(pickedPhoto())
        idleUntil { photo.drawable != null }

        // The blend panel's opacity slider fades the photo; its side blur slider blurs the edges.
        view(R.id.btn_blend).tap()
        idleUntil { view(R.id.view_blend).visibility == View.VISIBLE }
        // The test expects imageAlpha 100 when the slider's progress is its max minus 100.
        editor.findViewById<SeekBar>(R.id.opacity_seekbar).apply { progress = max - 100 }
        assertEquals(100, photo.imageAlpha)
        val sharp = photo.drawable
        val blur = editor.findViewById<SeekBar>(R.id.side_blur_seek).apply { progress = 20 }
        // Setting progress in code does not call onStopTrackingTouch, and the edge blur is
        // requested from that callback, so the test calls the listener itself.
        shadowOf(blur).onSeekBarChangeListener.onStopTrackingTouch(blur)
        // The blur result arrives asynchronously as a new drawable, so the test waits for a
        // different object rather than an equal one.
        idleUntil { photo.drawable !== sharp }
        // Back at zero, the photo is shown without blur again.
        val blurred = photo.drawable
        blur.progress = 0
        shadowOf(blur).onSeekBarChangeListener.onStopTrackingTouch(blur)
        // A new, non-null drawable that is a different object from the blurred one marks the
        // unblurred photo.
        idleUntil { photo.drawable != null && photo.drawable !== blurred }

        // A shape masks the photo; the first entry takes the mask away.
        view(R.id.btn_shape).tap()
        // Opening the shape panel hides the blend panel.
        idleUntil { view(R.id.fm_shapes).visibility == View.VISIBLE && view(R.id.view_blend).visibility == View.GONE }
        val shapes = editor.findViewById<RecyclerView>(R.id.rv_shapes)
        idleUntil { shapes.adapter?.itemCount == 4 }
        // Any entry other than the first shows mask_layout and hides the plain photo; the first
        // entry hides mask_layout again.
        shapes.holders()[2].itemView.tap()
        assertEquals(View.VISIBLE, view(R.id.mask_layout).visibility)
        assertEquals(View.GONE, photo.visibility)
        shapes.holders()[0].itemView.tap()
        assertEquals(View.GONE, view(R.id.mask_layout).visibility)

        view(R.id.btn_stickers).tap()
        // Each picker request is answered with the result Intent that the sticker or text picker
        // would return.
        editor.answer(Intent().putExtra("extra_sticker", Sticker("stickers/type2/sticker_2_a.png", false)))
        view(R.id.btn_text).tap()
        editor.answer(Intent().putExtra("extra_text_item", TextItem("Hi", font = "fonts/DejaVuSerif.ttf")))
        val content = editor.findViewById<ViewGroup>(R.id.mContentRootView)
        // Both views are added asynchronously, so the test waits until the content root holds a
        // StickerImageView and a StickerTextView.
        idleUntil { (0 until content.childCount).map { content.getChildAt(it) }.let { v -> v.any { it is StickerImageView } && v.any { it is StickerTextView } } }
        val text = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<StickerTextView>().single()
        // Robolectric's shadow records the typeface's source, so the family name shows that the
        // TextItem's font asset was used.
        assertEquals("fonts/DejaVuSerif.ttf", shadowOf(text.textView.typeface).fontDescription.familyName)

        // Another greeting frame comes from the greetings list started for a result.
        val frame = editor.findViewById<ImageView>(R.id.img_frame).drawable
        view(R.id.btn_frames).tap()
        // The frame button starts GreetingsActivity with extra_start_for_result, and answering
        // with the second portrait frame replaces the frame drawable.
        val request = editor.answer(Intent().putExtra("extra_frame", Frame("frames/greetings/portrait/greeting_portrait_02.png")))
        assertEquals(GreetingsActivity::class.java.name, request.component!!.className)
        assertTrue(request.hasExtra("extra_start_for_result"))
        idleUntil { editor.findViewById<ImageView>(R.id.img_frame).drawable !== frame }

        view(R.id.btn_save).tap()
        // Saving is asynchronous; the editor finishes once it has started the share screen.
        idleUntil { editor.isFinishing }
        val share = editor.nextStarted()
        assertEquals(ShareImageActivity::class.java.name, share.component!!.className)
        // The file lands in the Portrait folder, which matches extra_landscape 1.
        assertEquals("Portrait", File(share.getStringExtra("extra_file_path")!!).parentFile!!.name)
    }

    @Test
    fun greetingsStartedForAResultReturnTheFrame() {
        val intent = Intent().putExtra("extra_start_for_result", true).putExtra("extra_landscape", 2)
        val greetings = Robolectric.buildActivity(GreetingsActivity::class.java, intent).setup().get()
        // In result mode the tabs are hidden and a single list sits in frameLayout instead of the
        // pager.
        assertEquals(View.GONE, greetings.findViewById<View>(R.id.tabs).visibility)
        val list = { greetings.findViewById<View>(R.id.frameLayout).findViewById<RecyclerView>(R.id.rv_frame) }
        idleUntil { list()?.adapter != null }
        list().holders()[0].itemView.tap()
        assertTrue(greetings.isFinishing)
        // With extra_landscape 2 the first cell is the first landscape frame, and a tap finishes
        // with it as the result.
        assertEquals(Frame("frames/greetings/landscape/greeting_landscape_01.png"),
            shadowOf(greetings).resultIntent.getParcelableExtra<Frame>("extra_frame"))
    }
}
