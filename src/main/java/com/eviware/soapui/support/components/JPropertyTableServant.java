package com.eviware.soapui.support.components;

/**
 * Decides whether a property table may take a value that the user typed.
 */
public interface JPropertyTableServant {
    /**
     * Returning false rejects newValue. oldValue is what the property holds now.
     */
    boolean isValidPropertyValue(Object propertyOwner, String propertyName, Object oldValue, Object newValue);
}
