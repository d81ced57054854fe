/*
 * Hands the UI the data source's frame list for one frame type as LiveData, calling the data
 * source on the main dispatcher so callers in any coroutine context get the same behaviour.
 */
package com.norderel.love.photo.editor.free.ui.frames

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norderel.love.photo.editor.free.datasource.IDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FramesViewModel(private val dataSource: IDataSource): ViewModel(){

    suspend fun getFrames(context: Context, frameType: FrameType): LiveData<List<Any>> {
        return withContext(Dispatchers.Main) {
            dataSource.getFrames(context, frameType)
        }
    }
}
