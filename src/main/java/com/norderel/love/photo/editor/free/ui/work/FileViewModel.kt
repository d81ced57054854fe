/*
 * Exposes saved files from the data source: getSaveFiles is a suspend function that calls the data
 * source on the main dispatcher and returns the LiveData it gives back.
 */
package com.norderel.love.photo.editor.free.ui.work

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.norderel.love.photo.editor.free.datasource.IDataSource
import com.norderel.love.photo.editor.free.models.FileModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileViewModel constructor(
    private val dataSource: IDataSource,
) : ViewModel() {
    suspend fun getSaveFiles(): LiveData<List<FileModel>?> = withContext(Dispatchers.Main) {
        dataSource.getSaveFiles()
    }

}
