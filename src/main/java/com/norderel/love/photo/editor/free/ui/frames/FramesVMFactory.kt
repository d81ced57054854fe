package com.norderel.love.photo.editor.free.ui.frames

import com.norderel.love.photo.editor.free.datasource.DataSource
import com.norderel.love.photo.editor.free.ui.base.VMFactory

object FramesVMFactory : VMFactory({ FramesViewModel(DataSource()) })
