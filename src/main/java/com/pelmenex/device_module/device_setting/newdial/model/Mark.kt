/*
 * A dial mark entry with an image url, name, style, order and three color strings, made Parcelable
 * by hand through a nested Creator.
 */
package com.pelmenex.device_module.device_setting.newdial.model

import android.os.Parcel
import android.os.Parcelable

data class Mark(
        var img_url: String,
        val name: String,
        val style: Int,
        val order: Int,
        val hcolor: String = "",
        val mcolor: String = "",
        val scolor: String = ""
):Parcelable {
    override fun describeContents() = 0

    /**
     * Writes the two strings, then style and order as ints, then hcolor, mcolor, scolor;
     * createFromParcel must read in exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(img_url)
        parcel.writeString(name)
        parcel.writeInt(style)
        parcel.writeInt(order)
        parcel.writeString(hcolor)
        parcel.writeString(mcolor)
        parcel.writeString(scolor)
    }

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<Mark> = Creator()
    }

    class Creator : Parcelable.Creator<Mark>{
        override fun newArray(size: Int): Array<Mark?> {
            return arrayOfNulls(size)
        }

        /**
         * Color fields default to empty strings, so a Mark built without them still writes
         * non-null strings and reads back through !! without throwing.
         */
        override fun createFromParcel(source: Parcel): Mark {
            return Mark(
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )
        }
    }
}
