package com.sellarel;

/**
 * String checks shared by the data classes.
 */
public class StringUtils {

    /**
     * Only static helpers, so the private constructor stops anyone creating an instance.
     */
    private StringUtils() {
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlankString(String str) {
        // trim() strips characters up to U+0020, so "\t\n" counts as blank but a non-breaking
        // space does not.
        return str == null || str.trim().isEmpty();
    }
}
