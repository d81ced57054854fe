/*
 * Emits SplashState.MainActivity once, three seconds after the view model is created, through
 * LiveData that the splash activity observes.
 */
package com.norderel.love.photo.editor.free.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashViewModel : ViewModel() {

    private val mutableLiveData = MutableLiveData<SplashState>()
    val liveData: LiveData<SplashState> = mutableLiveData

    init {
        GlobalScope.launch {
            delay(3000)
            // postValue is used because the GlobalScope coroutine runs off the main thread.
            mutableLiveData.postValue(SplashState.MainActivity)
        }
    }
}
