/*
 * Hands out the data source's sticker categories as LiveData through a suspend call. It runs the
 * data source call on the main dispatcher whatever dispatcher the caller uses.
 */
package com.norderel.love.photo.editor.free.ui.sticker

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.norderel.love.photo.editor.free.datasource.IDataSource
import com.norderel.love.photo.editor.free.models.StickerItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StickerViewModel(private val dataSource: IDataSource) : ViewModel() {

    suspend fun getAllStickers(context: Context): LiveData<List<StickerItem>> {
        return withContext(Dispatchers.Main) {
            dataSource.getAllStickers(context)
        }
    }
}
