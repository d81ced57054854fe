/*
 * Requests storage access for an activity and reports acceptance through the isGranted callback.
 */
package com.norderel.love.photo.editor.free.datasource.permissions

import androidx.appcompat.app.AppCompatActivity

interface IPermissionDataSource {

    suspend fun storage(activity: AppCompatActivity, isGranted: (Boolean) -> Unit)
}
