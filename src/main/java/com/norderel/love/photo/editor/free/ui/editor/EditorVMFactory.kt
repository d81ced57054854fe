package com.norderel.love.photo.editor.free.ui.editor

import com.norderel.love.photo.editor.free.datasource.DataSource
import com.norderel.love.photo.editor.free.ui.base.VMFactory

object EditorVMFactory : VMFactory({ EditorViewModel(DataSource()) })
