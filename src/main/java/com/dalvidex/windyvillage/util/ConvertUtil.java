package com.dalvidex.windyvillage.util;

public class ConvertUtil {

    /**
     * Reads a whole decimal number, sign allowed, ignoring surrounding spaces: " 12 " gives 12,
     * "-5" gives -5. Anything else, such as "", "1a" or null, gives 0, which callers treat as no
     * amount entered.
     */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
