/*
 * A JTextField that paints a gray hint over its empty area after normal painting. Chained setters
 * set the hint and a maximum width.
 */
package com.welvitro.soapui.ui.components.textfield;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextField;

/**
 * A text field that shows a hint while it is empty.
 */
public class TextField extends JTextField {
    private static final Color HINT_COLOR = Color.GRAY;

    private String hintText;

    public void setHintText(String hintText) {
        this.hintText = hintText;
        // Repaints so that a changed hint shows at once on an empty field.
        repaint();
    }

    public TextField withHint(String hintText) {
        setHintText(hintText);
        return this;
    }

    public TextField withMaximumWidth(int width) {
        setMaximumSize(new Dimension(width, getPreferredSize().height));
        return this;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        // Drawn only while the field has no text. With no hint set, nothing extra is painted.
        if (hintText != null && getText().isEmpty()) {
            Insets insets = getInsets();
            graphics.setColor(HINT_COLOR);
            graphics.setFont(getFont());
            // Starts at the left and top insets; adding the font ascent puts the baseline so that
            // the glyph tops line up with the top inset.
            graphics.drawString(hintText, insets.left, insets.top + graphics.getFontMetrics().getAscent());
        }
    }
}
