/*
 * Gets the shape list from the IDataSource that is passed in.
 */
package com.norderel.love.photo.editor.free.ui.shapes

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.norderel.love.photo.editor.free.datasource.IDataSource
import com.norderel.love.photo.editor.free.models.Shape

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShapeViewModel(
    private val dataSource: IDataSource,
) : ViewModel() {
    /**
     * Calls the data source on the main dispatcher and returns its LiveData.
     */
    suspend fun getShapes(context: Context): LiveData<List<Shape>> = withContext(Dispatchers.Main) {
        dataSource.getShapes(context)
    }
}
