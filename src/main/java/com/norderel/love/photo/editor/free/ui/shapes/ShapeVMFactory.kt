package com.norderel.love.photo.editor.free.ui.shapes

import com.norderel.love.photo.editor.free.datasource.DataSource
import com.norderel.love.photo.editor.free.ui.base.VMFactory

object ShapeVMFactory : VMFactory({ ShapeViewModel(DataSource()) })
