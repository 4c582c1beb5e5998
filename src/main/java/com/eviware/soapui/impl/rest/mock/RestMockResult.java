/*
 * Pairs a mock request with the response chosen for it.
 */
package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.model.mock.MockResult;

public class RestMockResult implements MockResult {
    private final RestMockRequest mockRequest;
    /**
     * Not final because the response is set after construction; it is null until setMockResponse
     * is called.
     */
    private RestMockResponse mockResponse;

    public RestMockResult(RestMockRequest mockRequest) {
        this.mockRequest = mockRequest;
    }

    @Override
    public RestMockRequest getMockRequest() {
        return mockRequest;
    }

    @Override
    public RestMockResponse getMockResponse() {
        return mockResponse;
    }

    public void setMockResponse(RestMockResponse mockResponse) {
        this.mockResponse = mockResponse;
    }
}
