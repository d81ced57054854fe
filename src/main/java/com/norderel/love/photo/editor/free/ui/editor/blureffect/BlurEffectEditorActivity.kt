/*
 * Loads one image into its own EditorViewModel and asks for confirmation before the user backs out
 * of an edit. On creation it reads a file path from the launching intent, compresses the file with
 * Compressor, decodes it, and posts the bitmap to onBitmapOne. onBackPressed uses that same
 * LiveData as its marker: a set value means an image is loaded.
 */
package com.norderel.love.photo.editor.free.ui.editor.blureffect

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.MenuItem

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.ui.base.BaseActivity
import com.norderel.love.photo.editor.free.ui.base.alert
import com.norderel.love.photo.editor.free.ui.editor.EditorVMFactory
import com.norderel.love.photo.editor.free.ui.editor.EditorViewModel

import id.zelory.compressor.Compressor

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BlurEffectEditorActivity : BaseActivity() {

    private val viewModel: EditorViewModel by viewModels { EditorVMFactory }

    override fun getLayoutRes(): Int {
        return R.layout.activity_blur_effect_editor
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Compressor.compress is a suspend call, so it runs in lifecycleScope and stops if the
        // activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            // With no path extra, nothing is posted and onBitmapOne stays null, so Back closes the
            // screen without a prompt.
            intent.getStringExtra("extra_file_path")?.let {
                val compressedFile = Compressor.compress(this@BlurEffectEditorActivity, File(it))
                // decodeFile returns null when the file cannot be decoded, which leaves the
                // back-press check treating the screen as empty.
                viewModel.onBitmapOne.postValue(BitmapFactory.decodeFile(compressedFile.path))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up button finishes immediately and skips the confirmation that onBackPressed
            // shows.
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // value holds only what has already been dispatched, so a bitmap still waiting in
        // postValue does not count yet.
        if (viewModel.onBitmapOne.value != null) {
            this.alert(
                "Warning",
                "Are you sure!You want to cancel without saving?",
                onNegativeClick = {
                    it.dismiss()
                },
                onPositiveClick = {
                    it.dismiss()
                    finish()
                }
            )
        } else {
            finish()
        }
    }

    override fun isFullActivity(): Boolean {
        return true
    }
}
