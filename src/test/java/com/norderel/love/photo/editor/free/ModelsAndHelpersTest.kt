/*
 * Checks model classes and helper extensions under Robolectric. It covers parcel round trips of
 * TextItem and Shape, asset listing and list reversal, drawable-to-bitmap conversion, drawable
 * lookup by name, bitmap resizing, and image insertion through a shadowed content resolver. It
 * also checks that hiding sticker controls reaches only direct children. Each test builds its own
 * inputs from the application context.
 */
package com.norderel.love.photo.editor.free

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Parcel
import android.widget.FrameLayout
import com.norderel.love.photo.editor.free.models.Shape
import com.norderel.love.photo.editor.free.models.TextItem
import com.norderel.love.photo.editor.free.ui.base.getDrawableRes
import com.norderel.love.photo.editor.free.ui.base.hideControlFromChild
import com.norderel.love.photo.editor.free.ui.base.insertImage
import com.norderel.love.photo.editor.free.ui.base.readAssetsFiles
import com.norderel.love.photo.editor.free.ui.base.resize
import com.norderel.love.photo.editor.free.ui.base.reversedList
import com.norderel.love.photo.editor.free.ui.base.toBitmap
import com.norderel.love.photo.editor.free.ui.widgets.sticker.StickerTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ModelsAndHelpersTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Writes with one lambda and rewinds to position 0 so the reader starts at the first byte. It
     * then reads with the other lambda and recycles the parcel after the value is taken.
     */
    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        write(parcel)
        parcel.setDataPosition(0)
        return read(parcel).also { parcel.recycle() }
    }

    @Test
    fun textItemsAndShapesSurviveAParcel() {
        val text = TextItem("Love", 1.5f, 2f, 3f, 0x11223344, 0x55667788)
        // Equality after the round trip shows that the fields are written and read back in
        // matching order.
        assertEquals(text, roundTrip({ text.writeToParcel(it, 0) }, TextItem.CREATOR::createFromParcel))
        val shape = Shape("shapes/shape_2_circle.png", true)
        assertEquals(shape, roundTrip({ shape.writeToParcel(it, 0) }, { Shape.CREATOR.createFromParcel(it) }))
    }

    @Test
    fun assetListsArePrefixedWithTheirFolder() {
        // Asset names come back prefixed with their folder. A folder absent from assets gives an
        // empty list rather than an error.
        assertEquals("fonts/DejaVuSans-Bold.ttf", "fonts".readAssetsFiles(context)[0])
        assertEquals(emptyList<String>(), "missing".readAssetsFiles(context))
        assertEquals(listOf(3, 2, 1), listOf(1, 2, 3).reversedList())
    }

    @Test
    fun drawablesBecomeBitmapsAndMasksAreFoundByName() {
        val bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888)
        // A BitmapDrawable yields its own bitmap instance. A ColorDrawable, which has no intrinsic
        // size, still gives a bitmap 1 pixel wide.
        assertSame(bitmap, BitmapDrawable(context.resources, bitmap).toBitmap())
        assertEquals(1, ColorDrawable(0).toBitmap().width)
        assertNotNull(context.getDrawableRes("blur_2_circle"))
    }

    @Test
    fun resizeKeepsAWideBitmapInsideTheBox() {
        // Worked numbers: fitting 1000x200 into 800x600 scales by 800/1000 = 0.8, giving 800x160.
        // The width limit decides, and the aspect ratio holds.
        val resized = Bitmap.createBitmap(1000, 200, Bitmap.Config.ARGB_8888).resize(800, 600)
        assertEquals(listOf(800, 160), listOf(resized.width, resized.height))
    }

    @Test
    fun aSavedImageStaysWhenItsThumbnailFails() {
        // The first row inserted takes id 1; no provider makes thumbnails here.
        val written = ByteArrayOutputStream()
        // The registered stream captures what insertImage writes to the uri of the first row. A
        // non-null result together with a non-empty stream shows the image is kept even though no
        // thumbnail is made.
        shadowOf(context.contentResolver).registerOutputStream(Uri.parse("content://media/external/images/media/1"), written)
        assertNotNull(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).insertImage(context.contentResolver, "t", "d"))
        assertTrue(written.size() > 0)
    }

    @Test
    fun onlyDirectStickerChildrenLoseTheirControls() {
        val nested = StickerTextView(context)
        val direct = StickerTextView(context)
        val container = FrameLayout(context).apply {
            addView(FrameLayout(context).apply { addView(nested) })
            addView(direct)
        }
        // Only children of the container itself are visited, so the sticker inside the nested
        // FrameLayout keeps child 1 visible.
        container.hideControlFromChild()
        assertEquals(android.view.View.INVISIBLE, direct.getChildAt(1).visibility)
        assertEquals(android.view.View.VISIBLE, nested.getChildAt(1).visibility)
    }
}
