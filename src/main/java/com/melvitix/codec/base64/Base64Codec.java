/*
 * Both directions use the same NO_WRAP flag; decode throws IllegalArgumentException on malformed
 * input.
 */
package com.melvitix.codec.base64;

import android.util.Base64;

/**
 * Base64编解码，编码结果不换行
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
