// Stand-in for the ImagePicker library (com.nguyenhoanglam.imagepicker), which no registry serves:
// the settings given to the picker; only the multiple mode reaches the system picker.
package com.nguyenhoanglam.imagepicker.model

class Config {
    var toolbarColor: String? = null
    var statusBarColor: String? = null
    var isFolderMode = false
    var folderTitle: String? = null
    var rootDirectoryName: String? = null
    var directoryName: String? = null
    var isMultipleMode = false
    var isShowNumberIndicator = false
    var maxSize = 0
    var limitMessage: String? = null
    var selectedImages = ArrayList<Image>()
    var requestCode = 0

    companion object {
        const val ROOT_DIR_DCIM = "DCIM"
    }
}
