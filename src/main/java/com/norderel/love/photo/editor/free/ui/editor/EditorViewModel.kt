/*
 * Holds the editor's shared state as LiveData channels that screens post to and observe:
 * Unit-typed channels carry bare signals such as toggles, swipes and save requests, while the
 * others carry the current text item, sticker, frame, border and bitmaps. The only logic is
 * saveImage, which hands the bitmap to the injected data source and returns its result.
 */
package com.norderel.love.photo.editor.free.ui.editor

import android.content.ContentResolver
import android.content.res.Configuration
import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norderel.love.photo.editor.free.datasource.IDataSource
import com.norderel.love.photo.editor.free.models.Border
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.models.Sticker
import com.norderel.love.photo.editor.free.models.TextItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EditorViewModel(private val dataSource: IDataSource) : ViewModel() {

    val onTextItem = MutableLiveData<TextItem>()
    val onEffectToggle: MutableLiveData<Unit> = MutableLiveData<Unit>()
    val onStickerItem = MutableLiveData<Sticker>()
    val onFrame = MutableLiveData<Frame>()
    val onSave = MutableLiveData<Unit>()

    /**
     * Defaults to Configuration.ORIENTATION_PORTRAIT; the blending screen overwrites it from its
     * launch intent.
     */
    var orientation = Configuration.ORIENTATION_PORTRAIT

    val onBitmapOne = MutableLiveData<Bitmap>()
    /**
     * Typed as nullable, unlike onBitmapOne, so observers of this and onBitmapChange must handle a
     * posted null.
     */
    val onBitmapTwo = MutableLiveData<Bitmap?>()
    val onSwipe = MutableLiveData<Unit>()
    val onBitmapChange = MutableLiveData<Bitmap?>()

    val onBlendToggle: MutableLiveData<Unit> = MutableLiveData<Unit>()

    val onShapeToggle: MutableLiveData<Unit> = MutableLiveData<Unit>()

    val onBorderItem = MutableLiveData<Border>()

    val onBgBitmap = MutableLiveData<Bitmap>()

    val onAdjustToggle: MutableLiveData<Unit> = MutableLiveData<Unit>()

    val onBlurEffectToggle: MutableLiveData<Unit> = MutableLiveData<Unit>()

    suspend fun saveImage(
        contentResolver: ContentResolver,
        bitmap: Bitmap,
        folder: String,
        title: String = "Romantic Photo Frames",
        discreption: String = "Romantic Photo Frames"
    ): String? {
        // The data source call runs on the main dispatcher and the caller resumes with its result,
        // which may be null; title and description both default to the same label.
        return withContext(Dispatchers.Main) {
            dataSource.saveImage(contentResolver, bitmap, folder, title, discreption)
        }
    }

}
