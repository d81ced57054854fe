/*
 * Records a purchase as the text "true" in inapp.txt inside filesDir; isPurchase reads it back and
 * compares exactly.
 */
package com.norderel.love.photo.editor.free.datasource

import android.content.Context
import java.io.File
import java.io.FileInputStream

object InApp {
    private fun getDir(context: Context): File {
        val file = context.filesDir
        if (!file.exists()) file.mkdirs()
        val localFile = File(file, "inapp.txt")
        // createNewFile leaves an existing file alone, so a fresh install reads an empty file and
        // isPurchase returns false instead of throwing.
        localFile.createNewFile()
        return localFile
    }

    fun createInAppFile(context: Context) {
        val localFile = getDir(context)
        localFile.createNewFile()
        localFile.writeText("true")
        FileInputStream(localFile).bufferedReader().use { it.readText() }
    }

    fun isPurchase(context: Context): Boolean {
        val localFile = getDir(context)
        var content: String
        FileInputStream(localFile).bufferedReader().use { content = it.readText() }
        return content == "true"
    }
}
