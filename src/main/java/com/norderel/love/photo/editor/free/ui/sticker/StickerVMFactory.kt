package com.norderel.love.photo.editor.free.ui.sticker

import com.norderel.love.photo.editor.free.datasource.DataSource
import com.norderel.love.photo.editor.free.ui.base.VMFactory

object StickerVMFactory : VMFactory({ StickerViewModel(DataSource()) })
