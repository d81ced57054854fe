/*
 * Sets up every subclass screen in a fixed order: optional full screen, then orientation, then the
 * subclass layout, then the subclass's own setup. It also lets a subclass open a single-image
 * picker, and the chosen image's path comes back through onActivityResultBack.
 */
package com.norderel.love.photo.editor.free.ui.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

import com.nguyenhoanglam.imagepicker.model.Config
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker

abstract class BaseActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFullActivity()) {
            this.setFullScreen()
        }
        // Orientation is applied before the layout is inflated; subclasses get portrait unless
        // they override getActivityOrientation.
        requestedOrientation = getActivityOrientation()
        setContentView(getLayoutRes())
        // Subclass setup runs only after setContentView, so views from getLayoutRes can be looked
        // up there.
        onActivityCreated(savedInstanceState)
    }


    /**
     * Passed to the picker as preselected images; nothing in this class adds to it, so the picker
     * opens with no selection.
     */
    private val images = ArrayList<Image>()

    /**
     * The same code tags the picker request and filters its result in onActivityResult.
     */
    private val REQUEST_CODE_PIC = 105

    fun requestImage() {
        ImagePicker.with(this)
            .setToolbarColor("#6200EE")
            .setStatusBarColor("#3700B3")
            .setFolderMode(true)
            .setFolderTitle("Album")
            .setRootDirectoryName(Config.ROOT_DIR_DCIM)
            .setDirectoryName("Image Picker")
            .setMultipleMode(false)
            .setShowNumberIndicator(false)
            .setMaxSize(1)
            .setLimitMessage("You can select up to 10 images")
            .setSelectedImages(images)
            .setRequestCode(REQUEST_CODE_PIC)
            .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_PIC && ImagePicker.shouldHandleResult(
                requestCode,
                resultCode,
                data,
                REQUEST_CODE_PIC
            )
        ) {
            val listImages = ImagePicker.getImages(data)
            // Only the first image's path is forwarded, as Any; an empty selection triggers no
            // callback.
            if (listImages.isNotEmpty()) {
                onActivityResultBack(listImages[0].path)
            }
        }
        // Runs for every request code, including picker results already handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A no-op by default, so subclasses that never request images need not override it.
     */
    open fun onActivityResultBack(obj: Any) {
    }

    open fun isFullActivity() = false

    @LayoutRes
    abstract fun getLayoutRes(): Int
    abstract fun onActivityCreated(savedInstanceState: Bundle?)

    open fun getActivityOrientation() = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
