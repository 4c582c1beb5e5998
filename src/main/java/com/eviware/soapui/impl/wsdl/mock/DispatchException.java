package com.eviware.soapui.impl.wsdl.mock;

/**
 * A mock request could not be dispatched to a response.
 */
public class DispatchException extends Exception {
    public DispatchException(String message) {
        super(message);
    }

    /**
     * Wraps the failure that stopped the dispatch, kept as the cause.
     */
    public DispatchException(Throwable cause) {
        super(cause);
    }
}
