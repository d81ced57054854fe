/*
 * Supplies the fragment with its blur effect list by asking the data source it is given, which
 * returns LiveData for the caller to observe.
 */
package com.norderel.love.photo.editor.free.ui.blur

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.norderel.love.photo.editor.free.datasource.IDataSource
import com.norderel.love.photo.editor.free.models.BlurEffect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BlurEffectViewModel(private val dataSource: IDataSource) : ViewModel() {
    /**
     * The data source call runs on the main dispatcher, so any caller thread works, and the values
     * arrive through observation.
     */
    suspend fun getBlurEffect(context: Context): LiveData<List<BlurEffect>> = withContext(
        Dispatchers.Main) { dataSource.getBlurEffect(context) }
}
