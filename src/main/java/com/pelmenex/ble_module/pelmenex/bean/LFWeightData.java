/*
 * Carries one weighing as an immutable weight and weightType. LFBle puts it in the weight
 * broadcast as a Serializable extra, which is why it implements Serializable.
 */
package com.pelmenex.ble_module.pelmenex.bean;

import java.io.Serializable;

/** A weighing from the body-fat scale. */
public class LFWeightData implements Serializable {

    /** weightType of a reading just measured on the scale. */
    public static final int MEASURED = 0;

    private final double weight;
    private final int weightType;

    public LFWeightData(double weight, int weightType) {
        this.weight = weight;
        this.weightType = weightType;
    }

    /** In kg. */
    public double getWeight() {
        return weight;
    }

    public int getWeightType() {
        return weightType;
    }
}
