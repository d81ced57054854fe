/*
 * Hands VMFactory a lambda that builds a BorderViewModel around a new DataSource.
 */
package com.norderel.love.photo.editor.free.ui.background

import com.norderel.love.photo.editor.free.datasource.DataSource
import com.norderel.love.photo.editor.free.ui.base.VMFactory

object BorderVMFactory : VMFactory({ BorderViewModel(DataSource()) })
