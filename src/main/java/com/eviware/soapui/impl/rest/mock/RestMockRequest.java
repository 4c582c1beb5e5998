/*
 * Holds the servlet request and response of one mock call, behind the MockRequest interface.
 */
package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.mock.MockRequest;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RestMockRequest implements MockRequest {
    private final HttpServletRequest request;
    private final HttpServletResponse response;

    /**
     * The run context is accepted but not kept.
     */
    public RestMockRequest(HttpServletRequest request, HttpServletResponse response, WsdlMockRunContext context) {
        this.request = request;
        this.response = response;
    }

    @Override
    public HttpServletRequest getHttpRequest() {
        return request;
    }

    @Override
    public HttpServletResponse getHttpResponse() {
        return response;
    }
}
