// Stand-in for the RuntimePermission library (com.github.florent37.runtimepermission), which no
// registry serves: the answer to one permission request.
package com.github.florent37.runtimepermission

import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Refused permissions whose rationale should be shown are [denied]; the others are
 * [foreverDenied].
 */
class PermissionResult internal constructor(
    private val request: RuntimePermission,
    val accepted: List<String>,
    val denied: List<String>,
    val foreverDenied: List<String>
) {
    fun isAccepted() = denied.isEmpty() && foreverDenied.isEmpty()

    fun hasDenied() = denied.isNotEmpty()

    fun hasForeverDenied() = foreverDenied.isNotEmpty()

    /** Repeats the same request. */
    fun askAgain() = request.ask()

    /** Opens the app's page in the system settings. */
    fun goToSettings() {
        val activity = request.activity
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", activity.packageName, null))
        )
    }
}
