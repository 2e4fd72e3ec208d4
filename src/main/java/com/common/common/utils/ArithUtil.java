package com.common.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * @ClassNmae ArithUtil
 * @Description 精确除法
 */
public class ArithUtil {

    private ArithUtil() {
    }

    /** a / b rounded half up to scale decimals, e.g. div(600, 800, 2) = 0.75. */
    public static double div(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
