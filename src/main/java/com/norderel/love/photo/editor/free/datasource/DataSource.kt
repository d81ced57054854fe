/*
 * Loads the editor's assets and saved images: filters, fonts, frames, shapes, stickers, borders
 * and blur effects. Each suspend method switches to the IO dispatcher and returns a LiveData whose
 * value is posted, not set, because it runs off the main thread. Frame and border lists pass
 * through helpers that insert BannerAd rows between items. Landscape frames stay as single items,
 * while portrait frames and borders are packed into groups of six. Saving writes under one fixed
 * external-storage folder, and getSaveFiles reads that same folder back.
 */
package com.norderel.love.photo.editor.free.datasource

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.models.AdSize
import com.norderel.love.photo.editor.free.models.BannerAd
import com.norderel.love.photo.editor.free.models.BlurEffect
import com.norderel.love.photo.editor.free.models.Border
import com.norderel.love.photo.editor.free.models.FileModel
import com.norderel.love.photo.editor.free.models.Font
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.models.ItemBorder
import com.norderel.love.photo.editor.free.models.ItemFrame
import com.norderel.love.photo.editor.free.models.Shape
import com.norderel.love.photo.editor.free.models.Sticker
import com.norderel.love.photo.editor.free.models.StickerItem
import com.norderel.love.photo.editor.free.models.ThumbnailItem
import com.norderel.love.photo.editor.free.ui.base.readAssetsFiles
import com.norderel.love.photo.editor.free.ui.base.reversedList
import com.norderel.love.photo.editor.free.ui.base.saveImage
import com.norderel.love.photo.editor.free.ui.frames.FrameType
import com.zomato.photofilters.FilterPack
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DataSource : IDataSource {
    /**
     * getAllStickers reads this as titles[i - 1] for folders type1 to type7, so its seven entries
     * must stay in step with that loop's range.
     */
    private val titles = listOf(
        "Valentines day",
        "Love Sticker",
        "Greeting",
        "Love Text",
        "Emoji",
        "Comic",
        "Gift and Candy"
    )

    /**
     * saveImage writes under this root and getSaveFiles lists it, so changing it moves both.
     */
    private val rootFolder =
        File(Environment.getExternalStorageDirectory(), "Real Love Photo Frame \u2013 New Photo Editor 2020")

    override suspend fun getFilterThumbnails(
        context: Context,
        thumb: Bitmap
    ): LiveData<List<ThumbnailItem>> = withContext(Dispatchers.IO) {

        val list = mutableListOf<ThumbnailItem>()
        val data = MutableLiveData<List<ThumbnailItem>>()

        // Every item starts out holding the same full-size thumb; the loop below replaces each
        // with its own scaled bitmap before filtering.
        FilterPack.getFilterPack(context).forEach {
            list.add(ThumbnailItem(it, thumb))
        }

        list.forEach {
            // Both sides come from the same thumbnail_size dimension, so each preview is square
            // whatever the source's aspect ratio.
            it.thumb = Bitmap.createScaledBitmap(
                it.thumb!!,
                context.resources.getDimension(R.dimen.thumbnail_size).toInt(),
                context.resources.getDimension(R.dimen.thumbnail_size).toInt(),
                false
            )
            // Filtering runs after scaling, so its cost depends on the thumbnail size and not on
            // the source bitmap.
            it.thumb = it.filter.processFilter(it.thumb!!)
        }

        data.postValue(list)

        data
    }

    override suspend fun getAllFonts(context: Context): LiveData<List<Font>> =
        withContext(Dispatchers.IO) {
            val data = MutableLiveData<List<Font>>()

            // The second Font argument is true only for the first name in listing order.
            data.postValue("fonts".readAssetsFiles(context).mapIndexed { index, s ->
                Font(s, index == 0)
            })

            data
        }

    override suspend fun getFrames(
        context: Context,
        frameType: FrameType
    ): LiveData<List<Any>> = withContext(Dispatchers.IO) {
        // Each branch picks an asset folder and maps loadFrames' LiveData through switchMap, so
        // ads are inserted when the posted list arrives. Landscape layouts use the per-item helper
        // and portrait layouts use the grouping helper. Any other FrameType falls back to single
        // frames.
        when (frameType) {
            FrameType.DOUBLE -> {
                loadFrames(context, "frames/double")
                    .switchMap { list -> liveData { emit(addBannerAdLandscape(list)) } }
            }
            FrameType.GREETING_LANDSCAPE -> {
                loadFrames(context, "frames/greetings/landscape")
                    .switchMap { list -> liveData { emit(addBannerAdLandscape(list)) } }

            }
            FrameType.GREETING_PORTRAIT -> {
                loadFrames(context, "frames/greetings/portrait")
                    .switchMap { list -> liveData { emit(addBannerAdPortrait(list)) } }
            }
            else -> {
                loadFrames(context, "frames/single")
                    .switchMap { list -> liveData { emit(addBannerAdPortrait(list)) } }
            }
        }
    }

    /**
     * Example with 9 items: item0 to item3, ad(4), item4 to item7, ad(8), item8. No ad comes first
     * or last.
     */
    private fun addBannerAdLandscape(data: List<Any>): List<Any> {
        val rows = mutableListOf<Any>()
        data.forEachIndexed { index, item ->
            if (index != 0 && index % 4 == 0)
                rows.add(BannerAd(index, AdSize.NATIVE_LARGE))
            rows.add(item)
        }
        return rows
    }

    // Groups frames six at a time, each group followed by a banner ad
    private fun addBannerAdPortrait(data: List<Any>): List<Any> {
        val rows = mutableListOf<Any>()
        val group = mutableListOf<Frame>()
        data.forEachIndexed { index, item ->
            if (index != 0 && index % 6 == 0) {
                // This is a copy because group is cleared and reused for the next group.
                rows.add(ItemFrame(ArrayList(group)))
                rows.add(BannerAd(index))
                group.clear()
            }
            // The cast throws if a non-Frame arrives; loadFrames only produces Frame items.
            group.add(item as Frame)
        }
        // A trailing partial group gets no ad after it. For example, 14 frames give group(6), ad,
        // group(6), ad, group(2).
        if (group.isNotEmpty())
            rows.add(ItemFrame(ArrayList(group)))
        return rows
    }

    private fun addBannerToBackground(data: MutableList<Any>): List<Any> {
        val rows = mutableListOf<Any>()
        val group = mutableListOf<Border>()

        // This mutates the caller's list and puts "Gallery" at index 0, which shifts every asset
        // border by one. For example, 11 assets make 12 items: group of 0 to 5, ad(6), then the
        // final group of 6 to 11.
        data.add(0, Border("Gallery"))
        data.forEachIndexed { index, item ->
            if (index != 0 && index % 6 == 0) {
                rows.add(ItemBorder(ArrayList(group)))
                rows.add(BannerAd(index))
                group.clear()
            }
            group.add(item as Border)
        }

        // The group always holds at least the Gallery border here, so it is never empty. No copy
        // is needed because the group is not reused after this.
        rows.add(ItemBorder(group))
        if (rows.last() !is BannerAd)
            rows.add(BannerAd())
        return rows
    }

    /**
     * The list is posted, so observers see it later on the main thread, not at the moment this
     * returns.
     */
    private fun loadFrames(context: Context, folderPath: String) = MutableLiveData<List<Any>>()
        .apply {
            val list = folderPath.readAssetsFiles(context).map { Frame(it) }
            postValue(list)
        }

    override suspend fun getShapes(context: Context): LiveData<List<Shape>> =
        withContext(Dispatchers.IO) {
            val data = MutableLiveData<List<Shape>>()

            val list = "shapes".readAssetsFiles(context).map { Shape(it) }
            data.postValue(list)
            data
        }

    override suspend fun getAllStickers(context: Context): LiveData<List<StickerItem>> =
        withContext(Dispatchers.IO) {
            val data = MutableLiveData<List<StickerItem>>()

            val stickerItems = mutableListOf<StickerItem>()

            // Folder numbers start at 1 while titles is zero-based, hence the i - 1.
            for (i in 1..7) {
                stickerItems.add(
                    StickerItem(
                        titles[i - 1],
                        "stickers/type$i".readAssetsFiles(context).map { Sticker(it, false) }.toMutableList()
                    )
                )
            }

            data.postValue(stickerItems)

            data
        }

    override suspend fun getBorders(context: Context): LiveData<List<Any>> =
        withContext(Dispatchers.IO) {
            val data = MutableLiveData<List<Any>>()

            val list = "borders".readAssetsFiles(context).map { Border(it) }
            data.postValue(addBannerToBackground(list.toMutableList()))
            data
        }

    override suspend fun getBlurEffect(context: Context): LiveData<List<BlurEffect>> =
        withContext(Dispatchers.IO) {
            val data = MutableLiveData<List<BlurEffect>>()

            data.postValue("blur_effect".readAssetsFiles(context)
                .mapIndexed { index, s -> BlurEffect(s, index == 0) })

            data
        }

    override suspend fun saveImage(
        contentResolver: ContentResolver,
        bitmap: Bitmap?,
        folder: String,
        title: String,
        description: String
    ): String? = withContext(Dispatchers.IO) {
        // The output lands in a subfolder of rootFolder named by folder; a null bitmap returns
        // null without touching storage.
        val out = File(rootFolder.path, folder)
        if (bitmap != null) {
            bitmap.saveImage(contentResolver, out, title, description)
        } else {
            null
        }
    }

    override suspend fun getSaveFiles() = withContext(Dispatchers.IO) {
        val data = MutableLiveData<List<FileModel>?>()
        // If rootFolder is missing or unreadable, listFiles gives null and the safe calls post
        // null instead of an empty list. Each subfolder becomes a FileModel holding its name and
        // every non-directory file found by walking it recursively, in the order produced by
        // reversedList.
        data.postValue(rootFolder.listFiles()?.filter { it.isDirectory }?.map {
            FileModel(
                it.name,
                it.walk().filterNot { it.isDirectory }.toList().reversedList().map { it.path }.toList()
            )
        }?.toMutableList())
        data
    }
}
