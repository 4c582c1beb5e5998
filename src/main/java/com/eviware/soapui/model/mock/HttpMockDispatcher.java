package com.eviware.soapui.model.mock;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;

import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the HTTP requests of a mock service.
 */
public interface HttpMockDispatcher {
    /**
     * AbstractHttpMockDispatcher answers this through the servlet request and response the
     * MockRequest holds.
     */
    MockResult dispatchRequest(MockRequest request, MockResponse response) throws DispatchException;

    MockResult dispatchRequest(HttpServletRequest request, HttpServletResponse response) throws DispatchException;

    /**
     * Answers through the given getter instead of the mock service's own responses.
     */
    MockResult dispatchCustomRequest(HttpServletRequest request, HttpServletResponse response, Callable<MockResult> mockResultGetter)
            throws DispatchException;
}
