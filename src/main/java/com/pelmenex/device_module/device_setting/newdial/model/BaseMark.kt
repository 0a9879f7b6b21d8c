/*
 * Carries a mark's image URL, name and order and makes it Parcelable, writing and reading the
 * three fields in one fixed sequence.
 */
package com.pelmenex.device_module.device_setting.newdial.model

import android.os.Parcel
import android.os.Parcelable

data class BaseMark(var img_url: String
                    , val name: String
                    , val order: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseMark> = object : Parcelable.Creator<BaseMark> {
            // Reads in writeToParcel's order, string, string, int; a null string fails the !!
            // check and throws.
            override fun createFromParcel(source: Parcel) = BaseMark(source.readString()!!, source.readString()!!, source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<BaseMark>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(img_url)
        writeString(name)
        writeInt(order)
    }
}
