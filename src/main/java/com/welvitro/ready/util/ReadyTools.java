/*
 * Tells operating systems apart by the prefix of the os.name property.
 */
package com.welvitro.ready.util;

import java.util.Locale;

public class ReadyTools {
    private static String osName() {
        // Lowercasing with the root locale keeps the result independent of the user's locale. A
        // missing property gives an empty string, and then every check returns false.
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
    }

    public static boolean isWindows() {
        return osName().startsWith("windows");
    }

    public static boolean isLinux() {
        return osName().startsWith("linux");
    }

    public static boolean isMac() {
        return osName().startsWith("mac");
    }
}
