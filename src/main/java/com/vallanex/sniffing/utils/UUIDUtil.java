package com.vallanex.sniffing.utils;

import java.util.UUID;

public class UUIDUtil {

    /**
     * A random id of 32 hex digits (no dashes).
     */
    public static String genUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
