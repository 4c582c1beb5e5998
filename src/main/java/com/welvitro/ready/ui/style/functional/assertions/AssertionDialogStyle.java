/*
 * Holds the colors of assertion panels in the add-assertion dialog: background and border pairs
 * for the normal and the selected state, plus colors for text, descriptions and the label marking
 * deprecated assertions.
 */
package com.welvitro.ready.ui.style.functional.assertions;

import java.awt.Color;

/**
 * The colors of the add-assertion dialog.
 */
public class AssertionDialogStyle {
    public static final Color ASSERTION_PANEL_BACKGROUND_COLOR = Color.WHITE;
    public static final Color ASSERTION_PANEL_SELECTED_BACKGROUND_COLOR = new Color(0xEEF5FD);
    public static final Color ASSERTION_PANEL_BORDER_COLOR = new Color(0xE0E0E0);
    public static final Color ASSERTION_PANEL_SELECTED_BORDER_COLOR = new Color(0x4A90E2);
    public static final Color ASSERTION_PANEL_FOREGROUND_COLOR = new Color(0x333333);
    public static final Color ASSERTION_PANEL_DESCRIPTION_COLOR = new Color(0x666666);
    /**
     * Background and text colors of the label shown on deprecated assertions.
     */
    public static final Color ASSERTION_PANEL_DEPRECATED_LABEL_BACKGROUND_COLOR = new Color(0xFBE3E3);
    public static final Color ASSERTION_PANEL_DEPRECATED_LABEL_FOREGROUND_COLOR = new Color(0xC0392B);
}
