/*
 * Checks what FramesActivity does with a tapped frame. It opens the single or double editor with
 * the frame as an extra, or, when started for a result, finishes with the frame. open builds the
 * activity from the intent extras and waits until the list has an adapter. rows lays the list out
 * and returns its holders. tapFrame taps a frame inside the grid of the first row.
 */
package com.norderel.love.photo.editor.free.ui

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.holders
import com.norderel.love.photo.editor.free.idleUntil
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.nextStarted
import com.norderel.love.photo.editor.free.ui.editor.doubleframe.DoubleImageEditorActivity
import com.norderel.love.photo.editor.free.ui.editor.singleframe.SingleImageEditorActivity
import com.norderel.love.photo.editor.free.ui.frames.FrameType
import com.norderel.love.photo.editor.free.ui.frames.FramesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FramesTest {

    private fun open(type: FrameType, forResult: Boolean = false): Activity {
        val intent = Intent().putExtra("extra_frame_type", type)
        // The flag is added only when asked for, so by default the activity is opened as a plain
        // launch.
        if (forResult) intent.putExtra("extra_start_for_result", true)
        val activity = Robolectric.buildActivity(FramesActivity::class.java, intent).setup().get()
        // The wait is needed because rows and tapFrame read holders from the adapter.
        idleUntil { activity.findViewById<RecyclerView>(R.id.rv_frame)?.adapter != null }
        return activity
    }

    private fun Activity.rows() = findViewById<RecyclerView>(R.id.rv_frame).holders()

    /** Taps the frame at [position] of the first grid row. */
    private fun Activity.tapFrame(position: Int) {
        // Single frames sit in nested grids: row 0 holds an inner RecyclerView, and position
        // indexes into that inner list.
        val grid = rows()[0].itemView.findViewById<RecyclerView>(R.id.rv_frame_list)
        grid.holders()[position].itemView.performClick()
    }

    @Test
    fun singleFramesOpenTheSingleEditor() {
        val frames = open(FrameType.SINGLE)
        val rows = frames.rows()
        assertEquals(3, rows.size)
        // Row 1 is the banner placed after the first six frames.
        assertEquals(R.layout.adapter_item_banner, rows[1].itemViewType)

        frames.tapFrame(0)
        val editor = frames.nextStarted()
        assertEquals(SingleImageEditorActivity::class.java.name, editor.component!!.className)
        // Position 0 is the first asset, frame_01, passed under the extra_frame key.
        assertEquals(Frame("frames/single/frame_01.png"), editor.getParcelableExtra<Frame>("extra_frame"))

        // An odd position goes through the interstitial first, which never fills here.
        frames.tapFrame(1)
        assertEquals(Frame("frames/single/frame_02.png"), frames.nextStarted().getParcelableExtra<Frame>("extra_frame"))
    }

    @Test
    fun doubleFramesOpenTheDoubleEditor() {
        val frames = open(FrameType.DOUBLE)
        val rows = frames.findViewById<RecyclerView>(R.id.rv_frame).holders()
        assertEquals(R.layout.adapter_item_banner, rows[4].itemViewType)
        // Double frames are rows of their own, not grids, so the outer row itself is tapped.
        rows[0].itemView.performClick()
        assertEquals(DoubleImageEditorActivity::class.java.name, frames.nextStarted().component!!.className)
    }

    @Test
    fun startedForResultTheChosenFrameIsReturned() {
        val frames = open(FrameType.SINGLE, forResult = true)
        frames.tapFrame(2)
        // Started for a result, a tap finishes the activity with RESULT_OK and the frame instead
        // of starting an editor. Here position 2 gives frame_03.
        assertTrue(frames.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(frames).resultCode)
        assertEquals(Frame("frames/single/frame_03.png"), shadowOf(frames).resultIntent.getParcelableExtra<Frame>("extra_frame"))
    }
}
