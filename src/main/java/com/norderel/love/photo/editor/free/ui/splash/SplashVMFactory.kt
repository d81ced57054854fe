package com.norderel.love.photo.editor.free.ui.splash

import com.norderel.love.photo.editor.free.ui.base.VMFactory

object SplashVMFactory : VMFactory({ SplashViewModel() })
