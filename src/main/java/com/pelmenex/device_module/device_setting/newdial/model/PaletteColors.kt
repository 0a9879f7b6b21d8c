/*
 * Palette color whose equality is approximate: equals compares only the HSV triples through
 * checkColorSimilar, so nearby hues count as the same color. hashCode returns one constant for
 * every instance so hash-based collections always defer to equals.
 */
package com.pelmenex.device_module.device_setting.newdial.model

import android.os.Parcel
import android.os.Parcelable

import kotlin.math.abs

data class PaletteColors (val mRgb: Int,
                          val mPopulation: Int = 0,
                          val hsv: FloatArray = FloatArray(3)):Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mRgb)
        parcel.writeInt(mPopulation)
        parcel.writeFloatArray(hsv)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<PaletteColors> = Creator()
    }

    /**
     * mRgb and mPopulation are ignored; the other's hsv is copied because checkColorSimilar may
     * overwrite its first argument.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as PaletteColors
        return checkColorSimilar(other.hsv.copyOf(), hsv)
    }

    // Hues near 360 wrap around to compare with hues near 0; this rewrites hsv1[0], so equals
    // passes a copy.
    private fun checkColorSimilar(hsv1: FloatArray, hsv2:FloatArray):Boolean{
        // Example: other hue 355 against this hue 4 becomes 5 vs 4, difference 1, so equal;
        // otherwise hues within 10 match outright, and hues within 20 match if saturation or value
        // differs by under 0.05.
        return if(hsv1[0] > 360 - 10 && hsv2[0] < 10){
            hsv1[0] = 360 - hsv1[0]
            abs(hsv1[0] - hsv2[0]) < 10f || (abs(hsv1[0] - hsv2[0]) < 10*2 && abs(hsv1[1] - hsv2[1]) < 0.05) ||
                    (abs(hsv1[0] - hsv2[0]) < 10*2 && abs(hsv1[2] - hsv2[2]) < 0.05)
        }else abs(hsv1[0] - hsv2[0]) < 10f || (abs(hsv1[0] - hsv2[0]) < 10*2 && abs(hsv1[1] - hsv2[1]) < 0.05)||
                (abs(hsv1[0] - hsv2[0]) < 10*2 && abs(hsv1[2] - hsv2[2]) < 0.05)
    }

    override fun hashCode(): Int {
        return 0xf00f00
    }
    override fun toString(): String {
        return "PaletteColors(mRgb=$mRgb, mPopulation=$mPopulation, hsv=${hsv.contentToString()})"
    }

    class Creator : Parcelable.Creator<PaletteColors>{
        override fun newArray(size: Int): Array<PaletteColors?> {
            return arrayOfNulls(size)
        }

        /**
         * createFloatArray reads the length-prefixed array that writeFloatArray wrote, after the
         * two ints.
         */
        override fun createFromParcel(source: Parcel): PaletteColors {
            return PaletteColors(
                source.readInt(),
                source.readInt(),
                source.createFloatArray()!!
            )
        }
    }
}
