package com.common.utils;

import java.util.regex.Pattern;

public class StarMatchUtils {
    /**
     * True when the whole text matches the pattern, each "*" standing for any run of characters.
     */
    public static boolean starMatch(String pattern, String text) {
        String[] parts = pattern.split("\\*", -1);
        for (int index = 0; index < parts.length; index++) {
            parts[index] = Pattern.quote(parts[index]);
        }
        return Pattern.matches(String.join(".*", parts), text);
    }
}
