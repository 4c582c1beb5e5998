/*
 * Groups shared UI constants into nested holder classes by the kind of component they style.
 * Callers read them directly as static fields; the one font helper builds a new font from the
 * shared size on each call.
 */
package com.welvitro.ready.ui.style;

import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Color;
import java.awt.Font;

/**
 * The colors and sizes the program's UI shares.
 */
public class GlobalStyles {
    public static class Common {
        public static final Color BACKGROUND_COLOR = Color.WHITE;
        public static final Color ENABLED_TEXT_COLOR = new Color(0x333333);
    }

    public static class Borders {
        public static final Color DEFAULT_COLOR = new Color(0xD4D4D4);
    }

    public static class Fonts {
        /**
         * Point size handed to the font factory for regular text.
         */
        public static final int REGULAR_SIZE = 13;
        public static final Color LIGHT_COLOR = new Color(0x8A8A8A);

        /**
         * Returns a new Font on each call, because FontFactory constructs one every time.
         */
        public static Font createSemiboldRegular() {
            return FontFactory.createSemibold(REGULAR_SIZE);
        }
    }

    public static class Table {
        /**
         * Reuses the border color, so table header grid lines match the other borders.
         */
        public static final Color HEADER_GRID_COLOR = Borders.DEFAULT_COLOR;
        public static final Color HEADER_BACKGROUND_COLOR = new Color(0xF2F2F2);
        public static final Color HEADER_FOREGROUND_COLOR = new Color(0x333333);
        public static final Color SELECTED_BACKGROUND_COLOR = new Color(0xD5E6F7);
        public static final Color SELECTED_FOREGROUND_COLOR = Color.BLACK;
    }

    public static class Gap {
        /**
         * Spacing in pixels: 8 is the base, 12 is one and a half times it, and 16 is twice it.
         */
        public static final int BASE = 8;
        public static final int BASE_AND_HALF = 12;
        public static final int DOUBLE = 16;
    }

    public static class Button {
        public static final Color ENABLED_COLOR_LIGHT = new Color(0xDDEEFF);
        public static final Color ENABLED_TEXT_COLOR_LIGHT = new Color(0x1F5FA8);
    }

    public static class SplitPane {
        public static final Color DEFAULT_BACKGROUND_COLOR = new Color(0xEDEDED);
        public static final Color HOVER_BACKGROUND_COLOR = new Color(0xDADADA);
        public static final Color HOVER_POINT_COLOR = new Color(0x7A7A7A);
        public static final Color RESIZE_BACKGROUND_COLOR = new Color(0xB8B8B8);
    }
}
