/*
 * Parcelable triple of name, order and rgb string, written and read field by field in the same
 * fixed order.
 */
package com.pelmenex.device_module.device_setting.newdial.model

import android.os.Parcel
import android.os.Parcelable

data class MColor(
        val name: String ,
        val order: Int,
        val rgb: String
):Parcelable{
    override fun describeContents() = 0

    /**
     * Name, order, rgb is the wire order; createFromParcel reads in this sequence, so reordering
     * either side corrupts the values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(order)
        parcel.writeString(rgb)
    }

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<MColor> = Creator()
    }

    class Creator : Parcelable.Creator<MColor>{
        override fun newArray(size: Int): Array<MColor?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): MColor {
            return MColor(
                source.readString()!!,
                source.readInt(),
                source.readString()!!
            )
        }
    }
}
