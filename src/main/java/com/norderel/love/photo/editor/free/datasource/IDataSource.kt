/*
 * Declares the loaders the editor uses for fonts, filter thumbnails, stickers, shapes, blur
 * effects, frames and borders, plus listing and saving images. Every function is suspend, so
 * callers need a coroutine.
 */
package com.norderel.love.photo.editor.free.datasource

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import com.norderel.love.photo.editor.free.models.BlurEffect
import com.norderel.love.photo.editor.free.models.FileModel
import com.norderel.love.photo.editor.free.models.Font
import com.norderel.love.photo.editor.free.models.Shape
import com.norderel.love.photo.editor.free.models.StickerItem
import com.norderel.love.photo.editor.free.models.ThumbnailItem
import com.norderel.love.photo.editor.free.ui.frames.FrameType

/**
 * Each loader gives back LiveData; only the saved files' list may be null.
 */
interface IDataSource {

    suspend fun getAllFonts(context: Context): LiveData<List<Font>>

    suspend fun getFilterThumbnails(context: Context, thumb: Bitmap): LiveData<List<ThumbnailItem>>

    suspend fun getAllStickers(context: Context): LiveData<List<StickerItem>>

    suspend fun getShapes(context: Context): LiveData<List<Shape>>

    suspend fun getBlurEffect(context: Context): LiveData<List<BlurEffect>>

    /**
     * Elements are typed Any, so callers must check each item's type; which items come back
     * depends on the FrameType.
     */
    suspend fun getFrames(context: Context, type: FrameType): LiveData<List<Any>>

    suspend fun getBorders(context: Context): LiveData<List<Any>>

    suspend fun getSaveFiles(): LiveData<List<FileModel>?>

    /**
     * The bitmap may be null and the result is a nullable String; title and description both
     * default to the same text.
     */
    suspend fun saveImage(
        contentResolver: ContentResolver, bitmap: Bitmap?, folderName: String, title: String = "Romantic Photo Frames",
        description: String = "Romantic Photo Frames"
    ): String?
}
