/*
 * A named color with an order and an rgb string, written to and read from an Android Parcel by
 * hand.
 */
package com.pelmenex.device_module.device_setting.newdial.model

import android.os.Parcel
import android.os.Parcelable

data class HColor(
    val name: String ,
    val order: Int,
    val rgb: String
): Parcelable {
    override fun describeContents() = 0

    /**
     * Parcel reads values back by position, so this name, order, rgb sequence must match
     * createFromParcel exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(order)
        parcel.writeString(rgb)
    }

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<HColor> = Creator()
    }

    class Creator : Parcelable.Creator<HColor>{
        override fun newArray(size: Int): Array<HColor?> {
            return arrayOfNulls(size)
        }

        /**
         * A null string in the parcel makes the !! throw NullPointerException instead of building
         * an HColor.
         */
        override fun createFromParcel(source: Parcel): HColor {
            return HColor(
                source.readString()!!,
                source.readInt(),
                source.readString()!!
            )
        }
    }
}
