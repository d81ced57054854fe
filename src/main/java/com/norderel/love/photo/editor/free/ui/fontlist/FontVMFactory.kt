package com.norderel.love.photo.editor.free.ui.fontlist

import com.norderel.love.photo.editor.free.datasource.DataSource
import com.norderel.love.photo.editor.free.ui.base.VMFactory

object FontVMFactory : VMFactory({ FontViewModel(DataSource()) })
