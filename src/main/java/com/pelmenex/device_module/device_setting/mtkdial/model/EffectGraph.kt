/*
 * Holds a height, width and shape, with equality and hashing both built on one text made from the
 * three fields.
 */
package com.pelmenex.device_module.device_setting.mtkdial.model

data class EffectGraph(
        val height: Int,
        val shape: String,
        val width: Int
) {
    override fun hashCode(): Int {
        // For height 10 and width 20 the text is "10 <shape hash> 20", and its hash is returned.
        return (height.toString() + " " + shape.hashCode() + " " + width.toString()).hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other != null && other.javaClass == javaClass){
            if (other === this) return true
            val g2 = other as EffectGraph
            // Compares hashes of the same text hashCode builds, so objects that compare equal
            // always share a hash code.
            return (g2.height.toString() + " " + g2.shape.hashCode() + " " + g2.width.toString()).hashCode() ==
                    (this.height.toString() + " " + this.shape.hashCode() + " " + this.width.toString()).hashCode()
        }
        return false

    }
}
