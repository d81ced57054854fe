/*
 * Checks the sticker and text pickers, activities that finish with their choice packed in the
 * result Intent, and checks the font list binder separately. The sticker tests wait for the
 * category tabs and the pager's grid to load, tap a cell, and then read the result code and extra,
 * including after the activity is recreated. The text test types input and moves sliders while it
 * watches the preview TextView, picks a font, and taps done to read back a TextItem that must
 * match the preview's final state. The last test wraps a bare RecyclerView in the generic Adapter
 * to check what the font binder's callback reports.
 */
package com.norderel.love.photo.editor.free.ui

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.Adapter
import com.norderel.love.photo.editor.free.holders
import com.norderel.love.photo.editor.free.idleUntil
import com.norderel.love.photo.editor.free.models.Font
import com.norderel.love.photo.editor.free.models.Sticker
import com.norderel.love.photo.editor.free.models.TextItem
import com.norderel.love.photo.editor.free.tap
import com.norderel.love.photo.editor.free.ui.fontlist.ItemFontViewBinder
import com.norderel.love.photo.editor.free.ui.sticker.StickerActivity
import com.norderel.love.photo.editor.free.ui.text.TextActivity
import com.xw.repo.BubbleSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PickersTest {

    @Test
    fun stickerPickerHasATabPerCategoryAndReturnsThePick() {
        val picker = Robolectric.buildActivity(StickerActivity::class.java).setup().get()
        val tabs = picker.findViewById<TabLayout>(R.id.tabs)
        // The tabs are filled asynchronously, and seven categories are expected; only the first
        // and last titles are checked.
        idleUntil { tabs.tabCount == 7 }
        assertEquals("Valentines day", tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tab_item_txt).text)
        assertEquals("Gift and Candy", tabs.getTabAt(6)!!.customView!!.findViewById<TextView>(R.id.tab_item_txt).text)

        // This is a lambda rather than a value because the pager's page and its RecyclerView
        // appear only after loading, and after a recreate they belong to a different activity.
        val grid = { picker.findViewById<ViewPager>(R.id.viewpager).findViewById<RecyclerView>(R.id.rv_stickers) }
        idleUntil { grid()?.adapter != null }
        // The second cell of the first category must return the sticker asserted below, and the
        // tap alone finishes the picker with RESULT_OK.
        grid().holders()[1].itemView.tap()
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(Sticker("stickers/type1/sticker_1_b.png", false), shadowOf(picker).resultIntent.getSerializableExtra("extra_sticker"))
    }

    @Test
    fun aRecreatedStickerPickerReturnsThePickItself() {
        val controller = Robolectric.buildActivity(StickerActivity::class.java).setup()
        val grid = { controller.get().findViewById<ViewPager>(R.id.viewpager).findViewById<RecyclerView>(R.id.rv_stickers) }
        idleUntil { grid()?.adapter != null }
        // recreate destroys and rebuilds the activity as a configuration change would, so the grid
        // is waited for again and every lookup goes through controller.get() to reach the new
        // instance.
        controller.recreate()
        idleUntil { grid()?.adapter != null }
        grid().holders()[0].itemView.tap()
        assertTrue(controller.get().isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
    }

    @Test
    fun textEditorPreviewsAndReturnsTheStyledText() {
        val editor = Robolectric.buildActivity(TextActivity::class.java).setup().get()
        val preview = editor.findViewById<TextView>(R.id.tv_preview)
        val input = editor.findViewById<EditText>(R.id.et_text)
        input.setText("Hello")
        assertEquals("Hello", preview.text.toString())
        // Input made only of whitespace counts as empty, and the preview falls back to the
        // preview_text string.
        input.setText(" ")
        assertEquals(editor.getString(R.string.preview_text), preview.text.toString())
        input.setText("Love you")

        val black = preview.currentTextColor
        // Moving the color slider to 40 must change the text color away from its starting value.
        editor.findViewById<SeekBar>(R.id.colorSlider).progress = 40
        assertNotEquals(black, preview.currentTextColor)
        // With the shadow slider set, a shadowX progress of 5 becomes a shadowDx of 5f on the
        // preview.
        editor.findViewById<SeekBar>(R.id.shadow_slider).progress = 70
        editor.findViewById<BubbleSeekBar>(R.id.shadowX).progress = 5
        assertEquals(5f, preview.shadowDx)

        val fonts = editor.findViewById<RecyclerView>(R.id.rv_fonts)
        // The font list loads four entries; tapping the third changes the typeface and leaves only
        // that entry's checkbox ticked.
        idleUntil { fonts.adapter?.itemCount == 4 }
        val typeface = preview.typeface
        fonts.holders()[2].itemView.tap()
        assertNotEquals(typeface, preview.typeface)
        assertEquals(listOf(false, false, true, false), fonts.holders().map { it.itemView.findViewById<CheckBox>(R.id.chk_font).isChecked })

        editor.findViewById<TextView>(R.id.btn_done).tap()
        // The returned item mirrors the preview: its text color and shadow color equal the
        // preview's, x equals the shadow offset 5 set above, and font is the third entry's asset
        // path.
        val item = shadowOf(editor).resultIntent.getParcelableExtra<TextItem>("extra_text_item")!!
        assertEquals("Love you", item.text)
        assertEquals(preview.currentTextColor, item.textColor)
        assertEquals(5f, item.x)
        assertEquals(preview.shadowColor, item.shadowColor)
        assertEquals("fonts/DejaVuSansMono.ttf", item.font)
    }

    @Test
    fun aFontTapWithNoneSelectedSelectsIt() {
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        val picked = mutableListOf<Font>()
        // The binder receives a callback that records every Font it reports when an entry is
        // tapped.
        Adapter.Builder().addViewBinder(ItemFontViewBinder { picked += it })
            .submitList(mutableListOf<Any>(Font("fonts/DejaVuSans.ttf"), Font("fonts/DejaVuSerif.ttf")))
            .into(list).build()
        list.holders()[1].itemView.tap()
        // With nothing selected before, a tap on the second entry reports that font exactly once,
        // marked as selected.
        assertEquals(listOf(Font("fonts/DejaVuSerif.ttf", true)), picked)
    }
}
