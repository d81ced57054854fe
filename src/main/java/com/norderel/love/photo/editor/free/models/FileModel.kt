package com.norderel.love.photo.editor.free.models

/**
 * One folder of saved images: its name and the paths of its files.
 */
data class FileModel(val directoryName: String, val files: List<String>)
