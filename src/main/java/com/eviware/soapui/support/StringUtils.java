/*
 * Helpers that accept null without throwing: comparisons treat two nulls as equal and a null as
 * different from any string, and conversions map null to empty or to null.
 */
package com.eviware.soapui.support;

/**
 * Null-safe string helpers: a null string counts as empty.
 */
public class StringUtils {
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * True when the string holds more than white space.
     */
    public static boolean hasContent(String str) {
        return str != null && !str.trim().isEmpty();
    }

    public static boolean sameString(String str1, String str2) {
        // Otherwise String.equals decides, e.g. "a" and "a" are the same, "a" and "A" are not.
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static boolean sameText(String str1, String str2) {
        // As sameString but ignoring case, so "a" and "A" are the same.
        return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
    }

    public static String toStringOrEmpty(Object value) {
        return value == null ? "" : value.toString();
    }

    public static String toStringOrNull(Object value) {
        return value == null ? null : value.toString();
    }

    /**
     * Only the first char is upper-cased and the rest kept, e.g. "hello wORLD" gives "Hello
     * wORLD"; null and "" come back unchanged.
     */
    public static String capitalize(String str) {
        if (isNullOrEmpty(str)) {
            return str;
        }
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }

    public static boolean containsIgnoreCase(String str, String searchStr) {
        if (str == null || searchStr == null) {
            return false;
        }
        // Both sides are lower-cased with the default locale before the substring test; an empty
        // searchStr matches any non-null str.
        return str.toLowerCase().contains(searchStr.toLowerCase());
    }
}
