/*
 * Describes one text overlay: its string, radius, position, shadow and text colours, and an
 * optional font. writeToParcel flattens it into an Android Parcel, and CREATOR rebuilds it by
 * reading the fields back one by one.
 */
package com.norderel.love.photo.editor.free.models

import android.os.Parcel
import android.os.Parcelable

data class TextItem(
    var text: String = "",
    var radius: Float = 0f,
    var x: Float = 0f,
    var y: Float = 0f,
    var shadowColor: Int = 0,
    var textColor: Int = 0,
    var font: String? = null
) : Parcelable {

    /**
     * This write order is the parcel layout. createFromParcel must read text, radius, x, y,
     * shadowColor, textColor, font in exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeFloat(radius)
        parcel.writeFloat(x)
        parcel.writeFloat(y)
        parcel.writeInt(shadowColor)
        parcel.writeInt(textColor)
        // The font is the only nullable field; writeString accepts null, and the last readString
        // in createFromParcel gives that null back.
        parcel.writeString(font)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextItem> = object : Parcelable.Creator<TextItem> {
            override fun createFromParcel(parcel: Parcel): TextItem {
                // The text property is non-null, so writeToParcel always stores a string in the
                // first slot; the assertion throws if a parcel holds null there.
                return TextItem(
                    parcel.readString()!!,
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<TextItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
