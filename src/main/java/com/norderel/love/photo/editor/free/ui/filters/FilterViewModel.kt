/*
 * Hands filter thumbnail requests on to the data source; the view model adds nothing beyond
 * switching to the main dispatcher for the call.
 */
package com.norderel.love.photo.editor.free.ui.filters

import android.content.Context
import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.norderel.love.photo.editor.free.datasource.IDataSource
import com.norderel.love.photo.editor.free.models.ThumbnailItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FilterViewModel(private val dataSource: IDataSource) : ViewModel() {
    /**
     * Suspends while Dispatchers.Main runs the data source call, then returns the LiveData it
     * produced.
     */
    suspend fun getFilterThumbnails(
        context: Context,
        thumb: Bitmap
    ): LiveData<List<ThumbnailItem>> = withContext(Dispatchers.Main) {
        dataSource.getFilterThumbnails(context, thumb)
    }
}
