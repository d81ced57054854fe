/*
 * Holds a permission data source and hands storage permission requests to it, passing the activity
 * and the caller's callback through unchanged.
 */
package com.norderel.love.photo.editor.free.ui.home

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import com.norderel.love.photo.editor.free.datasource.permissions.IPermissionDataSource

class MainViewModel(
        private val permissionDataSource: IPermissionDataSource
) : ViewModel() {

    suspend fun askStoragePermission(activity: AppCompatActivity, isGranted: ((Boolean) -> Unit)) {
        permissionDataSource.storage(activity, isGranted)
    }

}
