/*
 * Creates a plain JLabel with the given text, adding no styling of its own.
 */
package com.welvitro.soapui.ui.components;

import javax.swing.JLabel;

public class LabelFactory {
    public static JLabel createDefaultLabel(String text) {
        return new JLabel(text);
    }
}
