/*
 * Each double is turned into text with Double.toString before the BigDecimal is built, so the
 * computation uses the short decimal the double prints as, not its exact binary value.
 */
package com.raldazo.sheng.model.ui_sensor.detector;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic for the meter's scale labels, done with BigDecimal so that, for example,
 * 0.3 - 0.1 gives 0.2 rather than 0.19999999999999998.
 */
public class Arith {

    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * Rounds half up to scale decimal places; a negative scale is an error.
     */
    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // For example 2.345 rounds to 2.35; built straight from the double, whose exact value lies
        // just below 2.345, it would give 2.34.
        return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
