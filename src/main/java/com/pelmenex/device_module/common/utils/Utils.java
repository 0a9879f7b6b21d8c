/*
 * Rounds doubles half up and returns them as floats.
 */
package com.pelmenex.device_module.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** The device module's number helpers. */
public class Utils {

    /** The value rounded half up to scale decimals. */
    public static float doubleToFloat(int scale, double value) {
        // BigDecimal.valueOf goes through the decimal text of the value, so 2.675 at scale 2
        // becomes 2.68 rather than the binary 2.67499.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}
