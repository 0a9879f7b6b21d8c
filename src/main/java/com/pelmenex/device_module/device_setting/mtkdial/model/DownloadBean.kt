/*
 * Pairs downloaded bytes with their DownloadType, and overrides equality to compare array
 * contents.
 */
package com.pelmenex.device_module.device_setting.mtkdial.model

data class DownloadBean(
        var byteArray: ByteArray,
        var downloadType: DownloadType) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as DownloadBean

        // A data class would compare ByteArray by reference; downloadType is ignored by both
        // equals and hashCode.
        if (!byteArray.contentEquals(other.byteArray)) return false

        return true
    }

    override fun hashCode(): Int {
        return byteArray.contentHashCode()
    }
}
