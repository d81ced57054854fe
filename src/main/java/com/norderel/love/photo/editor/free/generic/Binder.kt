/*
 * Contravariant in T, so a Binder<Any> can bind any model type.
 */
package com.norderel.love.photo.editor.free.generic

interface Binder<in T> {
    fun onBind(model: T)
}
