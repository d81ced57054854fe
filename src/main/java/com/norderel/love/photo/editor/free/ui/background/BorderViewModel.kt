/*
 * Passes the data source's borders to the screen, running the call on the main dispatcher so the
 * block executes on the main thread.
 */
package com.norderel.love.photo.editor.free.ui.background

import android.content.Context
import androidx.lifecycle.ViewModel
import com.norderel.love.photo.editor.free.datasource.IDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BorderViewModel(private val dataSource: IDataSource) : ViewModel() {

    suspend fun getBorders(context: Context) = withContext(Dispatchers.Main) {
        dataSource.getBorders(context)
    }
}
