package com.norderel.love.photo.editor.free.ui.filters

import com.norderel.love.photo.editor.free.datasource.DataSource
import com.norderel.love.photo.editor.free.ui.base.VMFactory

object FilterVMFactory : VMFactory({ FilterViewModel(DataSource()) })
