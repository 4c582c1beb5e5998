/*
 * A JComboBox with chained width setters that keep the preferred height.
 */
package com.welvitro.soapui.ui.components.combobox;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box whose width is set by chained calls.
 */
public class ComboBox<E> extends JComboBox<E> {
    public ComboBox(ComboBoxModel<E> model) {
        super(model);
    }

    public ComboBox<E> withWidth(int width) {
        // Preferred, minimum and maximum sizes all get the same width, so layouts that honour them
        // can neither stretch nor shrink it.
        Dimension size = new Dimension(width, getPreferredSize().height);
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
        return this;
    }

    public ComboBox<E> withMaximumWidth(int width) {
        // Caps the width only; the preferred size stays as the combo box computes it.
        setMaximumSize(new Dimension(width, getPreferredSize().height));
        return this;
    }
}
