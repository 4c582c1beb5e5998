package com.eviware.soapui.model.testsuite;

/**
 * An assertable whose assertions run when its response arrives.
 */
public interface ConditionalAssertable extends Assertable {
}
