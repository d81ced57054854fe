package com.norderel.love.photo.editor.free.ui.base

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A Boolean property stored in these preferences under the property's own name.
 */
fun SharedPreferences.boolean(defaultValue: Boolean = false) = object : ReadWriteProperty<Any, Boolean> {
    override fun getValue(thisRef: Any, property: KProperty<*>) = getBoolean(property.name, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        edit().putBoolean(property.name, value).apply()
    }
}
