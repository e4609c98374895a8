package com.welvatro.kuyouka.utils;

import java.math.BigDecimal;

public class MathUtils {

    /**
     * 精确乘法，返回文本
     */
    public static String multiply(int num, float price) {
        return new BigDecimal(Float.toString(price)).multiply(new BigDecimal(num)).toPlainString();
    }
}
