package com.vallanex.starseed.common.utils;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataParseTools {
    public static Gson gson = new Gson();

    /**
     * The first match of regex in input, or "" when there is none (or input is null).
     */
    public static String getStringByRegular(String regex, String input) {
        if (input == null) {
            return "";
        }
        Matcher matcher = Pattern.compile(regex).matcher(input);
        return matcher.find() ? matcher.group() : "";
    }
}
