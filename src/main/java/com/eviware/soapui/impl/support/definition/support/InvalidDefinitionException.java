package com.eviware.soapui.impl.support.definition.support;

/**
 * Thrown when an interface definition cannot be read or does not hold what was asked for.
 */
public class InvalidDefinitionException extends Exception {
    public InvalidDefinitionException(String message) {
        super(message);
    }

    /**
     * Wraps the failure from reading the definition, keeping it as the cause.
     */
    public InvalidDefinitionException(Throwable cause) {
        super(cause);
    }
}
