/*
 * Keeps actions keyed by their id in a concurrent map, so registering and looking up may happen on
 * different threads.
 */
package com.welvitro.ready.core;

import com.eviware.soapui.support.action.SoapUIAction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The program's actions by id.
 */
public class ActionRegistry {
    private final Map<String, SoapUIAction<?>> actions = new ConcurrentHashMap<>();

    public void addAction(SoapUIAction<?> action) {
        // A later action with the same id replaces the earlier one.
        actions.put(action.getId(), action);
    }

    public SoapUIAction getAction(String id) {
        // Returns null for an unknown id.
        return actions.get(id);
    }
}
