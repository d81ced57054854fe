/*
 * Supplies a VMFactory whose lambda builds a FileViewModel over a new DataSource.
 */
package com.norderel.love.photo.editor.free.ui.work

import com.norderel.love.photo.editor.free.datasource.DataSource
import com.norderel.love.photo.editor.free.ui.base.VMFactory

object FileVMFactory : VMFactory({ FileViewModel(DataSource()) })
