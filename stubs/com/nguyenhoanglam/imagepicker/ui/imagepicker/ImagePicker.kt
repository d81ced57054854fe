// Stand-in for the ImagePicker library (com.nguyenhoanglam.imagepicker), which no registry serves:
// it asks the system to pick an image (ACTION_GET_CONTENT, image/*) and reads the picked files'
// paths from the result.
package com.nguyenhoanglam.imagepicker.ui.imagepicker

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.nguyenhoanglam.imagepicker.model.Config
import com.nguyenhoanglam.imagepicker.model.Image

/**
 * Collects picker settings through chained setters and launches the picker from the activity or
 * fragment given to with. start reads only the multiple mode and request code, so colours, folder
 * mode, max size, limit message and preselected images have no effect here, unlike the library,
 * whose own picker screen is styled and limited by them.
 */
class ImagePicker private constructor(
    private val activity: Activity?,
    private val fragment: Fragment?
) {
    private val config = Config()

    fun setToolbarColor(color: String) = apply { config.toolbarColor = color }

    fun setStatusBarColor(color: String) = apply { config.statusBarColor = color }

    fun setFolderMode(folderMode: Boolean) = apply { config.isFolderMode = folderMode }

    fun setFolderTitle(title: String) = apply { config.folderTitle = title }

    fun setRootDirectoryName(name: String) = apply { config.rootDirectoryName = name }

    fun setDirectoryName(name: String) = apply { config.directoryName = name }

    fun setMultipleMode(multipleMode: Boolean) = apply { config.isMultipleMode = multipleMode }

    fun setShowNumberIndicator(show: Boolean) = apply { config.isShowNumberIndicator = show }

    fun setMaxSize(maxSize: Int) = apply { config.maxSize = maxSize }

    fun setLimitMessage(message: String) = apply { config.limitMessage = message }

    fun setSelectedImages(images: ArrayList<Image>) = apply { config.selectedImages = images }

    fun setRequestCode(requestCode: Int) = apply { config.requestCode = requestCode }

    /** Starts the system picker for a result under the request code. */
    fun start() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.isMultipleMode)
        if (fragment != null) {
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(intent, config.requestCode)
        } else {
            activity?.startActivityForResult(intent, config.requestCode)
        }
    }

    companion object {
        /** Application context remembered from [with], used to resolve content uris. */
        private var appContext: Context? = null

        fun with(activity: Activity): ImagePicker {
            appContext = activity.applicationContext
            return ImagePicker(activity, null)
        }

        fun with(fragment: Fragment): ImagePicker {
            appContext = fragment.requireContext().applicationContext
            return ImagePicker(null, fragment)
        }

        fun shouldHandleResult(requestCode: Int, resultCode: Int, data: Intent?, expectedRequestCode: Int) =
            requestCode == expectedRequestCode && resultCode == Activity.RESULT_OK && data != null

        /**
         * The images of the result's data uri and clip data; a uri whose file path can't be found
         * is left out.
         */
        fun getImages(data: Intent?): ArrayList<Image> {
            val uris = LinkedHashSet<Uri>()
            data?.data?.let { uris.add(it) }
            data?.clipData?.let { clip ->
                for (i in 0 until clip.itemCount) {
                    clip.getItemAt(i).uri?.let { uris.add(it) }
                }
            }
            val images = ArrayList<Image>()
            uris.forEach { uri -> pathOf(uri)?.let { images.add(Image(it)) } }
            return images
        }

        @Suppress("DEPRECATION")
        private fun pathOf(uri: Uri): String? = when (uri.scheme) {
            ContentResolver.SCHEME_FILE -> uri.path
            ContentResolver.SCHEME_CONTENT -> appContext?.contentResolver
                ?.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) cursor.getString(0) else null
                }
            else -> null
        }
    }
}
