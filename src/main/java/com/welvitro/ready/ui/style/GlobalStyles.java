package com.welvitro.ready.ui.style;

import java.awt.Color;
import java.awt.Font;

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

    public static class Fonts {
        public static final int REGULAR_SIZE = 13;
        public static final Color LIGHT_COLOR = new Color(0x8A8A8A);

        public static Font createSemiboldRegular() {
            return new Font(Font.SANS_SERIF, Font.BOLD, REGULAR_SIZE);
        }
    }

    public static class Table {
        public static final Color HEADER_GRID_COLOR = Borders.DEFAULT_COLOR;
        public static final Color HEADER_BACKGROUND_COLOR = new Color(0xF2F2F2);
        public static final Color HEADER_FOREGROUND_COLOR = new Color(0x333333);
        public static final Color SELECTED_BACKGROUND_COLOR = new Color(0xD5E6F7);
        public static final Color SELECTED_FOREGROUND_COLOR = Color.BLACK;
    }

    public static class Gap {
        public static final int BASE = 8;
    }
}
