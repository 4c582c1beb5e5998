package com.eviware.soapui.model.mock;

/**
 * A response a mock service answers with.
 */
public interface MockResponse {
    /**
     * An HTTP status code, such as 200 for success.
     */
    int getResponseHttpStatus();

    String getContentType();

    String getResponseContent();
}
