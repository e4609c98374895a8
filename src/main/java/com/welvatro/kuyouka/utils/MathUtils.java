/*
 * Going through Float.toString keeps 19.99f as 19.99 in BigDecimal, so 3 × 19.99f yields "59.97".
 */
package com.welvatro.kuyouka.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {

    /**
     * 精确乘法，返回两位小数的文本
     */
    public static String multiply(int num, float price) {
        return new BigDecimal(Float.toString(price)).multiply(new BigDecimal(num)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
