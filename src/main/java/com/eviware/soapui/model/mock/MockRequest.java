package com.eviware.soapui.model.mock;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A request a mock service received, with the response it will be answered on.
 */
public interface MockRequest {
    HttpServletRequest getHttpRequest();

    /**
     * Where the answer to this request is written.
     */
    HttpServletResponse getHttpResponse();
}
