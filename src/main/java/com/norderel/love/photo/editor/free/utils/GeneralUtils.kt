/*
 * Declares a singleton object with no members, so it holds no state or behavior.
 */
package com.norderel.love.photo.editor.free.utils

object GeneralUtils
