/*
 * Base for actions that keep the fixed name and description their subclass constructor passes up.
 */
package com.eviware.soapui.support.action.support;

import com.eviware.soapui.support.action.SoapUIAction;

/**
 * An action whose id is its simple class name.
 */
public abstract class AbstractSoapUIAction<T> implements SoapUIAction<T> {
    private final String name;
    private final String description;

    protected AbstractSoapUIAction(String name, String description) {
        this.name = name;
        this.description = description;
    }

    @Override
    public String getId() {
        // getClass() is the runtime subclass, so ConfigurableAuthManagerAction, for example, gets
        // that simple name as its id.
        return getClass().getSimpleName();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
