package com.eviware.soapui.support;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The texts of a class, from the properties file named after it.
 */
public class MessageSupport {
    private final ResourceBundle bundle;

    private MessageSupport(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    public static MessageSupport getMessages(Class<?> clazz) {
        // The bundle's base name is the class's full name, so com.x.Foo loads
        // com/x/Foo.properties. A missing bundle throws MissingResourceException.
        return new MessageSupport(ResourceBundle.getBundle(clazz.getName()));
    }

    /**
     * The text of the key with {0}, {1}... replaced by the arguments.
     */
    public String get(String key, Object... args) {
        // A missing key throws. Single quotes in the text follow MessageFormat's quoting rules.
        return MessageFormat.format(bundle.getString(key), args);
    }
}
