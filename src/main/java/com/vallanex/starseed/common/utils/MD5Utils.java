package com.vallanex.starseed.common.utils;

/**
 * The reversible password coding used for login and register: KL codes, JM decodes (each char XOR 't').
 */
public class MD5Utils {

    public static String KL(String inStr) {
        char[] a = inStr.toCharArray();
        for (int i = 0; i < a.length; i++) {
            a[i] = (char) (a[i] ^ 't');
        }
        return new String(a);
    }

    public static String JM(String inStr) {
        return inStr == null ? null : KL(inStr);
    }
}
