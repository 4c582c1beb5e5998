package com.welvitro.ready.ui;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A label whose text wraps at word boundaries.
 */
public class MultilineLabel extends JTextArea {
    public MultilineLabel() {
        setEditable(false);
        setFocusable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setBorder(null);
        // A text area has its own font otherwise; this matches the labels around it.
        setFont(UIManager.getFont("Label.font"));
    }
}
