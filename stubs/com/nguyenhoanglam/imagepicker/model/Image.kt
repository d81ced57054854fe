// Stand-in for the ImagePicker library (com.nguyenhoanglam.imagepicker), which no registry serves:
// a picked image, known by its file path.
package com.nguyenhoanglam.imagepicker.model

data class Image(val path: String)
