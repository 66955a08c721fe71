package com.vallanex.starseed.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the Base64 body of a thunder:// link ("AA" + url + "ZZ").
 */
public class XLBase64 {

    public static String decode(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
