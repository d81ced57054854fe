/*
 * Carries a shape path and its selection flag across Android Parcels, writing and reading the two
 * fields in the same order.
 */
package com.norderel.love.photo.editor.free.models

import android.os.Parcel
import android.os.Parcelable

data class Shape(val path: String, var isSelected: Boolean = false) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        // The Boolean travels as an Int, 1 when selected and 0 otherwise; createFromParcel treats
        // any nonzero value as true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Shape?> = object : Parcelable.Creator<Shape?> {
            override fun createFromParcel(parcel: Parcel) = Shape(
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<Shape>(size)
        }
    }
}
