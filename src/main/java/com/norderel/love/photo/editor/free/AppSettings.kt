/*
 * Keeps settings in the default SharedPreferences; isAdFree defaults to false, and hasAdFreeKey
 * tells whether the key "isAdFree" exists.
 */
package com.norderel.love.photo.editor.free

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.norderel.love.photo.editor.free.ui.base.boolean

object AppSettings {

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.instance)

    var isAdFree by prefs.boolean(false)
    fun hasAdFreeKey() = prefs.contains("isAdFree")
}
