package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;

/**
 * A step a transport runs before and after sending each request.
 */
public interface RequestFilter {
    /**
     * Runs before the request is sent; the two afterRequest overloads differ in taking the request
     * or the response.
     */
    void filterRequest(SubmitContext context, Request request);

    /**
     * Runs after every sending, also a failed one.
     */
    void afterRequest(SubmitContext context, Request request);

    /**
     * Runs when a response has arrived.
     */
    void afterRequest(SubmitContext context, Response response);
}
