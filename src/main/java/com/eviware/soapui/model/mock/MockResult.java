package com.eviware.soapui.model.mock;

/**
 * How a mock request was answered.
 */
public interface MockResult {
    /**
     * The received request, paired with the response answering it.
     */
    MockRequest getMockRequest();

    MockResponse getMockResponse();
}
