/*
 * writeToParcel writes name, order and rgb in that sequence, and createFromParcel reads them back
 * in the same sequence. Changing one side alone would misread the parcel, and a null string read
 * back throws through !!.
 */
package com.pelmenex.device_module.device_setting.newdial.model

import android.os.Parcel
import android.os.Parcelable

/** A second hand's colour, like HColor and MColor. */
data class SColor(
    val name: String,
    val order: Int,
    val rgb: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(order)
        parcel.writeString(rgb)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SColor> = object : Parcelable.Creator<SColor> {
            override fun createFromParcel(source: Parcel) =
                SColor(source.readString()!!, source.readInt(), source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<SColor>(size)
        }
    }
}
