/*
 * Requests read and write external storage together through the runtime-permission library.
 * Acceptance is passed to isGranted, while a decline shows an ask-again dialog for plain denials
 * and opens system settings for permanent ones; isGranted is not called on the decline path.
 */
package com.norderel.love.photo.editor.free.datasource.permissions

import android.Manifest
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.github.florent37.runtimepermission.PermissionResult
import com.github.florent37.runtimepermission.kotlin.askPermission
import com.norderel.love.photo.editor.free.R

class PermissionDataSource : IPermissionDataSource {

    override suspend fun storage(activity: AppCompatActivity, isGranted: (Boolean) -> Unit) {
        activity.askPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) {
            // Forwards the result's isAccepted() value to the caller's callback.
            return@askPermission isGranted(it.isAccepted())
        }.onDeclined { e ->
            if (e.hasDenied()) alert(
                activity, R.string.title_gallery_permission, R.string.message_gallery_permission,
                e
            )
            // Checked separately from hasDenied, so with two permissions both the dialog and the
            // settings jump can happen.
            if (e.hasForeverDenied()) e.goToSettings()
        }
    }


    /**
     * Ask Again calls askAgain on the same result, repeating the request so the accepted and
     * declined handlers run again; Cancel only dismisses.
     */
    private fun alert(activity: AppCompatActivity, title: Int, message: Int, result: PermissionResult) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("Ask Again") { di: DialogInterface, _: Int ->
            result.askAgain()
            di.dismiss()
        }
        builder.setNegativeButton("Cancel") { di: DialogInterface, _: Int -> di.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }

    private fun alert(activity: AppCompatActivity, title: String, message: String, result: PermissionResult) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("Ask Again") { di: DialogInterface, _: Int ->
            result.askAgain()
            di.dismiss()
        }
        builder.setNegativeButton("Cancel") { di: DialogInterface, _: Int -> di.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }
}
