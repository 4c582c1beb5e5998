package com.welvitro.soapui.ui.components;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;

/**
 * Buttons in the program's look.
 */
public class ButtonFactory {
    public static JCheckBox createCheckBox(String text) {
        JCheckBox checkBox = new JCheckBox(text);
        // Not opaque, so the parent's background shows through; the background color is used only
        // if it is made opaque.
        checkBox.setOpaque(false);
        checkBox.setBackground(GlobalStyles.Common.BACKGROUND_COLOR);
        return checkBox;
    }

    /**
     * A bare button for the one-touch arrows of a split pane divider, showing only its icon.
     */
    public static JButton createDividerButton() {
        JButton button = new JButton();
        button.setBorder(null);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setOpaque(false);
        return button;
    }

    public static WhiteButton createWhiteButton() {
        WhiteButton button = new WhiteButton();
        button.setBackground(Color.WHITE);
        button.setFocusPainted(false);
        return button;
    }

    /**
     * A white button that takes its text and behaviour from an action.
     */
    public static class WhiteButton extends JButton {
        /**
         * setAction takes the button's text, icon and enabled state from the action; returning
         * this allows chaining.
         */
        public WhiteButton withAction(Action action) {
            setAction(action);
            return this;
        }
    }
}
