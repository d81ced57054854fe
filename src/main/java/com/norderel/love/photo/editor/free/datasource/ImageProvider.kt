/*
 * Empty FileProvider subclass that adds no behaviour of its own.
 */
package com.norderel.love.photo.editor.free.datasource

import androidx.core.content.FileProvider

class ImageProvider : FileProvider()
