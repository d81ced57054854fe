/*
 * Parcels a frame as one string, so writing and reading it round-trips only the path.
 */
package com.norderel.love.photo.editor.free.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A frame picture in the assets, carried in intents by its path.
 */
data class Frame(val path: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Frame> = object : Parcelable.Creator<Frame> {
            // readString gives null if the parcel holds no string here, and !! then throws.
            override fun createFromParcel(parcel: Parcel) = Frame(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Frame>(size)
        }
    }
}
