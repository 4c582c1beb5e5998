package com.eviware.soapui.support.types;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Names with their lists of values, such as HTTP headers.
 */
public class StringToStringsMap extends LinkedHashMap<String, List<String>> {
    public void add(String key, String value) {
        // Values keep their order, duplicates included. Names keep the order in which they were
        // first added.
        computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }
}
