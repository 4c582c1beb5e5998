/*
 * Lets dispatchers implement only the servlet-based dispatchRequest: a MockRequest is unwrapped to
 * its servlet request and response, and the given MockResponse is not used. A custom request just
 * calls the getter.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.model.mock.HttpMockDispatcher;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;

import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A dispatcher that answers a mock request through its servlet request and response, and a custom
 * request through its getter.
 */
public abstract class AbstractHttpMockDispatcher implements HttpMockDispatcher {
    @Override
    public MockResult dispatchRequest(MockRequest request, MockResponse response) throws DispatchException {
        return dispatchRequest(request.getHttpRequest(), request.getHttpResponse());
    }

    @Override
    public MockResult dispatchCustomRequest(HttpServletRequest request, HttpServletResponse response, Callable<MockResult> mockResultGetter)
            throws DispatchException {
        // A DispatchException from the getter passes through unchanged; any other checked or
        // runtime exception is wrapped in one, so callers handle only DispatchException. The
        // servlet request and response are not used here.
        try {
            return mockResultGetter.call();
        } catch (DispatchException e) {
            throw e;
        } catch (Exception e) {
            throw new DispatchException(e);
        }
    }
}
