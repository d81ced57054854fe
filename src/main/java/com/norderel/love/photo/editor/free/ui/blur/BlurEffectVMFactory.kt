package com.norderel.love.photo.editor.free.ui.blur

import com.norderel.love.photo.editor.free.datasource.DataSource
import com.norderel.love.photo.editor.free.ui.base.VMFactory

object BlurEffectVMFactory : VMFactory({ BlurEffectViewModel(DataSource()) })
