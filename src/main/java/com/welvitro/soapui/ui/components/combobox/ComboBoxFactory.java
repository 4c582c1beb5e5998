package com.welvitro.soapui.ui.components.combobox;

import javax.swing.ComboBoxModel;

public class ComboBoxFactory {
    /**
     * The name lets tests and accessibility tools find the combo box.
     */
    public static <E> ComboBox<E> createComboBox(String name, ComboBoxModel<E> model) {
        ComboBox<E> comboBox = new ComboBox<>(model);
        comboBox.setName(name);
        return comboBox;
    }
}
