/*
 * Drives the double-frame editor under Robolectric with taps and simulated photo-picker answers,
 * then waits with idleUntil for the image loads to finish before it checks anything. Each test
 * gets a fresh activity from the editor field initializer. add taps the add button and answers the
 * picker with a generated photo of a chosen size. shape sorts what a slot shows by aspect ratio,
 * so the checks still hold after the image is scaled. The tests cover picks alternating between
 * the two slots, swapping, one filter applied to both slots, saving to the share screen, the
 * back-press dialog and replacing a photo by double tap.
 */
package com.norderel.love.photo.editor.free.ui.editor

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.answer
import com.norderel.love.photo.editor.free.doubleTap
import com.norderel.love.photo.editor.free.holders
import com.norderel.love.photo.editor.free.idleUntil
import com.norderel.love.photo.editor.free.latestDialog
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.nextStarted
import com.norderel.love.photo.editor.free.photoFile
import com.norderel.love.photo.editor.free.pickedPhoto
import com.norderel.love.photo.editor.free.tap
import com.norderel.love.photo.editor.free.ui.editor.doubleframe.DoubleImageEditorActivity
import com.norderel.love.photo.editor.free.ui.share.ShareImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DoubleEditorTest {

    init {
        // Kotlin runs init blocks and property initializers in the order they appear, so the
        // library is loaded before the editor activity below is built.
        System.loadLibrary("NativeImageProcessor")
    }

    private val editor = Robolectric.buildActivity(
        DoubleImageEditorActivity::class.java,
        Intent().putExtra("extra_frame", Frame("frames/double/double_01.png"))
    ).setup().get()

    private fun view(id: Int) = editor.findViewById<View>(id)
    /**
     * These getters look the view up again on every access instead of holding a reference.
     */
    private val one get() = editor.findViewById<ImageView>(R.id.img_source_one)
    private val two get() = editor.findViewById<ImageView>(R.id.img_source_two)

    /** A slot's picture by its shape: the pictures shown keep the photos' proportions. */
    private fun ImageView.shape(): String? = drawable?.let {
        // Worked values: a 60x40 photo gives 1.5 and is wide, 30x50 gives 0.6 and is tall, and
        // 40x40 gives 1.0 and is square. A slot with no drawable yields null.
        val ratio = it.intrinsicWidth.toFloat() / it.intrinsicHeight
        when {
            ratio > 1.2f -> "wide"
            ratio < 0.8f -> "tall"
            else -> "square"
        }
    }

    private fun add(name: String, width: Int, height: Int) {
        view(R.id.btn_add).tap()
        // The generated file's width and height decide which shape the slot will show.
        editor.answer(pickedPhoto(photoFile(name, width, height)))
    }

    @Test
    fun picksAlternateBetweenSlotsSwapFilterAndSave() {
        add("wide.png", 60, 40)
        // The photo loads asynchronously, so the test waits until the slot shows it rather than
        // asserting at once.
        idleUntil { one.shape() == "wide" }
        add("tall.png", 30, 50)
        idleUntil { two.shape() == "tall" }

        view(R.id.btn_swipe).tap()
        idleUntil { one.shape() == "tall" && two.shape() == "wide" }

        // The third pick goes to the first slot again.
        add("square.png", 40, 40)
        idleUntil { one.shape() == "square" }
        // The first slot took the new photo, and the second slot still holds the wide photo moved
        // there by the swap.
        assertEquals("wide", two.shape())

        // A filter applies to both slots.
        view(R.id.btn_effect).tap()
        idleUntil { view(R.id.container_filter_list).visibility == View.VISIBLE }
        val filters = editor.findViewById<RecyclerView>(R.id.rv_filters)
        // The filter thumbnails fill in asynchronously, so the test waits for all six items.
        idleUntil { filters.adapter?.itemCount == 6 }
        // The current drawables are kept so their identity can be compared once the filter has
        // run.
        val before = listOf(one.drawable, two.drawable)
        filters.holders()[1].itemView.tap()
        // The condition uses identity (!==), so it holds only once both slots show new, non-null
        // drawables.
        idleUntil { listOf(one.drawable, two.drawable).let { it.none { d -> d == null } && it[0] !== before[0] && it[1] !== before[1] } }
        // Filtering keeps each photo's proportions.
        assertEquals(listOf("square", "wide"), listOf(one.shape(), two.shape()))

        view(R.id.btn_save).tap()
        idleUntil { editor.isFinishing }
        val share = editor.nextStarted()
        assertEquals(ShareImageActivity::class.java.name, share.component!!.className)
        // For this frame the saved image lands in a folder named Landscape.
        assertEquals("Landscape", File(share.getStringExtra("extra_file_path")!!).parentFile!!.name)
    }

    @Test
    fun swapAndSaveWaitForBothPhotosAndBackAsksFirst() {
        add("wide.png", 60, 40)
        idleUntil { one.drawable != null }
        view(R.id.btn_swipe).tap()
        view(R.id.btn_save).tap()
        // The condition is already true, so this call only gives the activity's pending work a
        // turn before the checks below.
        idleUntil { true }
        // With one photo only, the swap did nothing.
        assertEquals("wide", one.shape())
        // The save was refused as well, so the editor stays open.
        assertTrue(!editor.isFinishing)

        // Back warns: No keeps the editor, Yes leaves it.
        editor.onBackPressed()
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).tap()
        idleUntil { true }
        assertTrue(!editor.isFinishing)
        editor.onBackPressed()
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).tap()
        idleUntil { editor.isFinishing }
    }

    @Test
    fun aDoubleTapReplacesThePhotoOfTheSlotTapped() {
        add("wide.png", 60, 40)
        idleUntil { one.drawable != null }
        add("tall.png", 30, 50)
        idleUntil { two.drawable != null }
        val shown = one.drawable
        // A double tap on slot one starts a new pick for that slot alone.
        one.doubleTap()
        editor.answer(pickedPhoto(photoFile("square.png", 40, 40)))
        idleUntil { one.shape() == "square" }
        assertNotSame(shown, one.drawable)
        // The other slot is left untouched.
        assertEquals("tall", two.shape())
    }
}
