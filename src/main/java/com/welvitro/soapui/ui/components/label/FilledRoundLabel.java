/*
 * Draws a JLabel over an optional rounded fill and outline in its own colors. Its padding is
 * rebuilt as an empty border whenever an inset changes. Painting fills and outlines on a copy of
 * the graphics first, then lets the label UI draw the icon and text on top.
 */
package com.welvitro.soapui.ui.components.label;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A label drawn on a filled box with rounded corners, such as a marker beside a name.
 */
public class FilledRoundLabel extends JLabel {
    private static final int ARC = 8;
    /**
     * Extra horizontal padding on each side, beyond the horizontal inset.
     */
    private static final int TEXT_GAP = 4;

    private int verticalInset;
    private int horizontalInset;
    private Color backgroundColor;
    private Color borderColor;

    public void setVerticalInset(int verticalInset) {
        this.verticalInset = verticalInset;
        updateBorder();
    }

    public void setHorizontalInset(int horizontalInset) {
        this.horizontalInset = horizontalInset;
        updateBorder();
    }

    private void updateBorder() {
        // Each horizontal side gets the inset plus TEXT_GAP. With a horizontal inset of 2, the
        // left and right padding are 6 pixels each.
        setBorder(BorderFactory.createEmptyBorder(verticalInset, horizontalInset + TEXT_GAP, verticalInset, horizontalInset + TEXT_GAP));
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
        repaint();
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
        repaint();
    }

    public void setForegroundColor(Color foregroundColor) {
        setForeground(foregroundColor);
    }

    /**
     * Paints the rounded box instead of the square background, then the text.
     */
    @Override
    protected void paintComponent(Graphics graphics) {
        // Drawing on a copy lets the antialiasing hint and colors be set without changing the
        // graphics the UI paints with next. The dispose in finally releases the copy even if
        // drawing throws.
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (backgroundColor != null) {
                g.setColor(backgroundColor);
                // Width and height less one keep the right and bottom edges of the shape inside
                // the component.
                g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
            }
            if (borderColor != null) {
                g.setColor(borderColor);
                g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
            }
        } finally {
            g.dispose();
        }
        // super.paintComponent would go through ui.update, which fills the whole rectangle when
        // the label is opaque. Calling paint skips that fill, so the rounded box stays visible.
        getUI().paint(graphics, this);
    }
}
