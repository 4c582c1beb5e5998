package com.eviware.soapui.support.editor.inspectors.auth;

/**
 * An auth profile in a combo box: the stored name, shown with its display text.
 */
public class AuthProfileComboBoxItem {
    private final String name;
    private final String displayText;

    public AuthProfileComboBoxItem(String name, String displayText) {
        this.name = name;
        this.displayText = displayText;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // The combo box shows this text, while getName gives the name to store.
        return displayText;
    }
}
