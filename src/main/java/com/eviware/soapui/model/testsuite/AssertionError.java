/*
 * A plain message holder, not a Throwable; inside this package its name hides
 * java.lang.AssertionError.
 */
package com.eviware.soapui.model.testsuite;

/**
 * Why an assertion failed.
 */
public class AssertionError {
    private final String message;

    public AssertionError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
