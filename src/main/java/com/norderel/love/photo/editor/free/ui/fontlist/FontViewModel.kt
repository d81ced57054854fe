/*
 * Passes font requests to the data source, running the call on the main dispatcher.
 */
package com.norderel.love.photo.editor.free.ui.fontlist

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.norderel.love.photo.editor.free.datasource.IDataSource
import com.norderel.love.photo.editor.free.models.Font

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FontViewModel(private val dataSource: IDataSource) : ViewModel() {

    /**
     * Suspends for the dispatcher switch, then returns the data source's LiveData.
     */
    suspend fun getAllFonts(context: Context): LiveData<List<Font>> =
        withContext(Dispatchers.Main) {
            dataSource.getAllFonts(context)
        }
}
