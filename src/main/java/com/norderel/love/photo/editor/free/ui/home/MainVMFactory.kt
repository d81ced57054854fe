package com.norderel.love.photo.editor.free.ui.home

import com.norderel.love.photo.editor.free.datasource.permissions.PermissionDataSource
import com.norderel.love.photo.editor.free.ui.base.VMFactory

object MainVMFactory : VMFactory({ MainViewModel(PermissionDataSource()) })
