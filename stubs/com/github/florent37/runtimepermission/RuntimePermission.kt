// Stand-in for the RuntimePermission library (com.github.florent37.runtimepermission), which no
// registry serves: one request for a set of permissions over Android's own check and request.
package com.github.florent37.runtimepermission

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Answers at once when every permission is granted; otherwise registers a one-use launcher under a
 * new key, and sorts the system's answer into accepted, denied (a rationale is due) and forever
 * denied before calling back.
 */
class RuntimePermission internal constructor(
    internal val activity: ComponentActivity,
    private val permissions: Array<out String>,
    private val onAccepted: (PermissionResult) -> Unit
) {
    private var onDeclined: ((PermissionResult) -> Unit)? = null

    fun onDeclined(block: (PermissionResult) -> Unit): RuntimePermission {
        onDeclined = block
        return this
    }

    /**
     * Answers at once when every permission is granted, otherwise asks the system and answers
     * when its result arrives.
     */
    internal fun ask() {
        val allGranted = permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) {
            onAccepted(PermissionResult(this, permissions.toList(), emptyList(), emptyList()))
            return
        }
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "runtime_permission_${nextKey++}",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { granted ->
            launcher.unregister()
            answer(granted)
        }
        launcher.launch(arrayOf(*permissions))
    }

    private fun answer(granted: Map<String, Boolean>) {
        val accepted = permissions.filter { granted[it] == true }
        val refused = permissions.filter { granted[it] != true }
        val (denied, foreverDenied) = refused.partition {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
        }
        val result = PermissionResult(this, accepted, denied, foreverDenied)
        if (result.isAccepted()) onAccepted(result) else onDeclined?.invoke(result)
    }

    private companion object {
        var nextKey = 0
    }
}
