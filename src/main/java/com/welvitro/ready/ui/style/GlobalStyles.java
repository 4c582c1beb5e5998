package com.welvitro.ready.ui.style;

import java.awt.Color;

/**
 * The colors and sizes the program's UI shares.
 */
public class GlobalStyles {
    public static class Common {
        public static final Color BACKGROUND_COLOR = Color.WHITE;
    }

    public static class Borders {
        public static final Color DEFAULT_COLOR = new Color(0xD4D4D4);
    }
}
