package com.eviware.soapui.support.action;

/**
 * An action the user can run on a model item.
 */
public interface SoapUIAction<T> {
    String getId();

    String getName();

    String getDescription();

    /**
     * Runs the action on target; param is extra input from the caller.
     */
    void perform(T target, Object param);
}
