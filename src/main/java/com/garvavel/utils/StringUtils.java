package com.garvavel.utils;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Counts non-overlapping occurrences of sub in text; 0 when either is empty.
     */
    public static int count(String text, String sub) {
        if (isEmpty(text) || isEmpty(sub)) {
            return 0;
        }
        int count = 0;
        int idx = text.indexOf(sub);
        while (idx >= 0) {
            count++;
            idx = text.indexOf(sub, idx + sub.length());
        }
        return count;
    }
}
