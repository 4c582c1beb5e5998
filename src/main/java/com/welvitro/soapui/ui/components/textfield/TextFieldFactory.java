/*
 * Creates a TextField with no hint and default settings, for callers to chain onto.
 */
package com.welvitro.soapui.ui.components.textfield;

public class TextFieldFactory {
    public static TextField createTextField() {
        return new TextField();
    }
}
