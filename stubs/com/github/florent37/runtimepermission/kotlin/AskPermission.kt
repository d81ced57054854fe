// Stand-in for the RuntimePermission library (com.github.florent37.runtimepermission), which no
// registry serves: the Kotlin entry point.
package com.github.florent37.runtimepermission.kotlin

import androidx.activity.ComponentActivity
import com.github.florent37.runtimepermission.PermissionResult
import com.github.florent37.runtimepermission.RuntimePermission

/**
 * Asks for [permissions]; [onAccepted] runs when all are granted, the block given to
 * `onDeclined` of the returned request when any is refused.
 */
fun ComponentActivity.askPermission(
    vararg permissions: String,
    onAccepted: (PermissionResult) -> Unit
): RuntimePermission = RuntimePermission(this, permissions, onAccepted).apply { ask() }
