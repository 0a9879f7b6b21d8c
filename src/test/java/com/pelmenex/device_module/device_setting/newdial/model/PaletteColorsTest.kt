/*
 * Checks that two PaletteColors whose hues lie either side of zero, 355 and 5, collapse into one
 * set entry, the first one added.
 */
package com.pelmenex.device_module.device_setting.newdial.model

import org.junit.Assert.assertEquals
import org.junit.Test

class PaletteColorsTest {

    @Test
    fun huesEitherSideOfZeroAreOneColourAndKeepTheirValues() {
        val red = PaletteColors(0xFFFF0015.toInt(), 10, floatArrayOf(355f, 1f, 255f))
        val orange = PaletteColors(0xFFFF1500.toInt(), 5, floatArrayOf(5f, 1f, 255f))
        // as the colour step gathers a picture's colours
        assertEquals(listOf(red), mutableSetOf(red, orange).toList())
        assertEquals(355f, red.hsv[0])
    }
}
