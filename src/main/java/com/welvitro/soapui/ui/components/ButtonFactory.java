package com.welvitro.soapui.ui.components;

import com.welvitro.ready.ui.style.GlobalStyles;

import javax.swing.JCheckBox;

/**
 * Buttons in the program's look.
 */
public class ButtonFactory {
    public static JCheckBox createCheckBox(String text) {
        JCheckBox checkBox = new JCheckBox(text);
        checkBox.setOpaque(false);
        checkBox.setBackground(GlobalStyles.Common.BACKGROUND_COLOR);
        return checkBox;
    }
}
