/*
 * A single state object that tells the splash screen to move on.
 */
package com.norderel.love.photo.editor.free.ui.splash

sealed class SplashState {
    object MainActivity : SplashState()
}
