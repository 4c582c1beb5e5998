/*
 * Extends GridBagConstraints with setters that return the same object, so one instance is
 * configured and reused as rows are added. nextRow moves to column 0 of the following row, and
 * insertEmptyRow adds a fixed-height strut there.
 */
package com.welvitro.soapui.ui.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Box;

/**
 * Grid bag constraints that are set up by chained calls and move down row by row.
 */
public class GridBagConstraintsHelper extends GridBagConstraints {
    public GridBagConstraintsHelper() {
        gridx = 0;
        gridy = 0;
    }

    public GridBagConstraintsHelper fillNone() {
        fill = NONE;
        return this;
    }

    public GridBagConstraintsHelper fillHorizontally() {
        fill = HORIZONTAL;
        return this;
    }

    public GridBagConstraintsHelper setAnchor(int anchor) {
        this.anchor = anchor;
        return this;
    }

    public GridBagConstraintsHelper setInsets(Insets insets) {
        this.insets = insets;
        return this;
    }

    /**
     * The float arguments widen to the double fields of GridBagConstraints.
     */
    public GridBagConstraintsHelper setWeights(float weightX, float weightY) {
        weightx = weightX;
        weighty = weightY;
        return this;
    }

    public GridBagConstraintsHelper nextRow() {
        gridx = 0;
        gridy++;
        return this;
    }

    /**
     * Puts a gap of the height on the next row.
     */
    public GridBagConstraintsHelper insertEmptyRow(Container container, int height) {
        nextRow();
        // The strut is added with a clone, so forcing fill to NONE leaves this helper's fill
        // unchanged for later rows. The helper stays on the gap's row, so a component added
        // without nextRow shares that row.
        GridBagConstraints gapConstraints = (GridBagConstraints) clone();
        gapConstraints.fill = NONE;
        Component gap = Box.createVerticalStrut(height);
        container.add(gap, gapConstraints);
        return this;
    }
}
