package com.eviware.soapui.model.settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named string settings of a model item.
 */
public class Settings {
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public String getString(String name, String defaultValue) {
        return values.getOrDefault(name, defaultValue);
    }

    public void setString(String name, String value) {
        values.put(name, value);
    }
}
