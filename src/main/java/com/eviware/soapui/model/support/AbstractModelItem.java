/*
 * Base for model items that handles property-change listeners with a PropertyChangeSupport whose
 * source is the item. notifyPropertyChanged builds the event through createEventBusMessage, which
 * subclasses may override, and fires it to all listeners.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.ready.core.event.ReadyApiMessage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Keeps the property-change listeners of a model item.
 */
public abstract class AbstractModelItem implements ModelItem {
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    protected void removeAllPropertyChangeListeners() {
        // getPropertyChangeListeners returns an array, so removing listeners while looping over it
        // does not disturb the loop.
        for (PropertyChangeListener listener : propertyChangeSupport.getPropertyChangeListeners()) {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * Listeners get the item's event message; an item that makes none sends a plain event.
     */
    public void notifyPropertyChanged(String propertyName, Object oldValue, Object newValue) {
        PropertyChangeEvent event = createEventBusMessage(propertyName, oldValue, newValue);
        // An override may return null; then a plain PropertyChangeEvent with the same values is
        // sent.
        if (event == null) {
            event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
        }
        // PropertyChangeSupport skips the event when old and new are equal and not null, so
        // setting a value to itself notifies no one.
        propertyChangeSupport.firePropertyChange(event);
    }

    protected ReadyApiMessage createEventBusMessage(String propertyName, Object oldValue, Object newValue) {
        return new ReadyApiMessage(this, propertyName, oldValue, newValue);
    }
}
