/*
 * Checks what DataSource builds from the app's assets and storage. It covers how frames, borders,
 * fonts, blur effects and stickers are grouped and interleaved with banner rows, and how saved
 * images are written and listed by folder. Each getter runs inside runBlocking and returns a
 * LiveData. The first helper observes that LiveData and runs the main looper until a value
 * arrives.
 */
package com.norderel.love.photo.editor.free.datasource

import android.graphics.Bitmap
import android.os.Environment
import androidx.lifecycle.LiveData
import com.norderel.love.photo.editor.free.idleUntil
import com.norderel.love.photo.editor.free.models.AdSize
import com.norderel.love.photo.editor.free.models.BannerAd
import com.norderel.love.photo.editor.free.models.Border
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.models.ItemBorder
import com.norderel.love.photo.editor.free.models.ItemFrame
import com.norderel.love.photo.editor.free.ui.frames.FrameType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DataSourceTest {

    private val context = RuntimeEnvironment.getApplication()
    private val dataSource = DataSource()

    /** The first value the LiveData gives once observed. */
    private fun <T> LiveData<T>.first(): T {
        // This starts as the private Unset marker rather than null, because the LiveData may
        // deliver null, as getSaveFiles does before anything is saved.
        var value: Any? = Unset
        observeForever { value = it }
        // The comparison is by identity, so any delivered value, null included, ends the wait.
        // idleUntil fails the test after 10 s.
        idleUntil { value !== Unset }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    private object Unset

    @Test
    fun portraitFramesComeInGroupsOfSixWithABannerBetween() {
        // Worked numbers: eight single frames give a row of six, then a BannerAd(6) row, then a
        // row holding frames 07 and 08, so 3 rows in all.
        val rows = runBlocking { dataSource.getFrames(context, FrameType.SINGLE) }.first()
        assertEquals(3, rows.size)
        assertEquals(6, (rows[0] as ItemFrame).frames.size)
        assertEquals(BannerAd(6), rows[1])
        assertEquals(listOf(Frame("frames/single/frame_07.png"), Frame("frames/single/frame_08.png")), (rows[2] as ItemFrame).frames)
    }

    @Test
    fun landscapeFramesHaveANativeBannerBeforeEveryFourth() {
        // Six rows with a large native banner at index 4 means four frames, then the banner, then
        // one more frame.
        val rows = runBlocking { dataSource.getFrames(context, FrameType.DOUBLE) }.first()
        assertEquals(6, rows.size)
        assertEquals(BannerAd(4, AdSize.NATIVE_LARGE), rows[4])
        assertTrue(rows.filterIndexed { i, _ -> i != 4 }.all { it is Frame })
    }

    @Test
    fun bordersStartWithGalleryAndAlwaysEndWithABanner() {
        // Gallery takes the first slot, so the first group holds Gallery plus five borders. The
        // short last group is still followed by a plain BannerAd.
        val rows = runBlocking { dataSource.getBorders(context) }.first()
        assertEquals(4, rows.size)
        val first = (rows[0] as ItemBorder).borders
        assertEquals(Border("Gallery"), first[0])
        assertEquals(6, first.size)
        assertEquals(BannerAd(6), rows[1])
        assertEquals(2, (rows[2] as ItemBorder).borders.size)
        assertEquals(BannerAd(), rows[3])
    }

    @Test
    fun onlyTheFirstFontAndBlurEffectStartSelected() {
        val fonts = runBlocking { dataSource.getAllFonts(context) }.first()
        assertEquals(listOf(true, false, false, false), fonts.map { it.isSelected })
        val effects = runBlocking { dataSource.getBlurEffect(context) }.first()
        assertEquals(listOf(true, false, false, false), effects.map { it.isSelected })
    }

    @Test
    fun stickersComeInSevenTitledCategories() {
        val items = runBlocking { dataSource.getAllStickers(context) }.first()
        assertEquals(listOf("Valentines day", "Love Sticker", "Greeting", "Love Text", "Emoji", "Comic", "Gift and Candy"), items.map { it.title })
        assertTrue(items.all { it.stickers.isNotEmpty() })
    }

    @Test
    fun savedImagesAreListedByFolderAndMissingRootGivesNull() {
        // This runs before anything is saved, so the LiveData delivers null rather than an empty
        // list.
        assertNull(runBlocking { dataSource.getSaveFiles() }.first())

        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // saveImage returns the written file's path. The file lands in a folder named after the
        // given directory, under external storage.
        val path = runBlocking { dataSource.saveImage(context.contentResolver, bitmap, "Portrait") }!!
        assertTrue(File(path).exists())
        assertEquals("Portrait", File(path).parentFile!!.name)
        assertTrue(path.startsWith(Environment.getExternalStorageDirectory().path))
        // A null bitmap returns null, and the listing below still holds exactly one file.
        assertNull(runBlocking { dataSource.saveImage(context.contentResolver, null, "Portrait") })

        val folders = runBlocking { dataSource.getSaveFiles() }.first()!!
        assertEquals("Portrait", folders.single().directoryName)
        assertEquals(listOf(path), folders.single().files)
    }
}
