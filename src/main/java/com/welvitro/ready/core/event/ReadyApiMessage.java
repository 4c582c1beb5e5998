package com.welvitro.ready.core.event;

import java.beans.PropertyChangeEvent;

/**
 * The message a model item sends out when one of its properties changes.
 */
public class ReadyApiMessage extends PropertyChangeEvent {
    public ReadyApiMessage(Object source, String propertyName, Object oldValue, Object newValue) {
        // As a PropertyChangeEvent it goes to any PropertyChangeListener.
        super(source, propertyName, oldValue, newValue);
    }
}
