package com.norderel.love.photo.editor.free.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A border picture in the assets, or the "Gallery" entry that picks an image instead.
 */
data class Border(val path: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Border> = object : Parcelable.Creator<Border> {
            override fun createFromParcel(parcel: Parcel) = Border(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Border>(size)
        }
    }
}
