/*
 * Returns Base64 of the string's default-charset bytes on one line, with no wrapping.
 */
package com.welvatro.kuyouka.utils;

import android.util.Base64;

public class EncodeUtils {

    public static byte[] base64Encode(String input) {
        return Base64.encode(input.getBytes(), Base64.NO_WRAP);
    }
}
