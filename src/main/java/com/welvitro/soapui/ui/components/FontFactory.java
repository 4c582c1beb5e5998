package com.welvitro.soapui.ui.components;

import java.awt.Font;

/**
 * Fonts of the program's UI by weight and size; semibold is drawn bold where no such face exists.
 */
public class FontFactory {
    public static Font createRegular(int size) {
        return new Font(Font.SANS_SERIF, Font.PLAIN, size);
    }

    public static Font createBold(int size) {
        return new Font(Font.SANS_SERIF, Font.BOLD, size);
    }

    public static Font createSemibold(int size) {
        // Always the bold font of the same size.
        return createBold(size);
    }
}
