/*
 * Sends requests of one protocol with a submit context. Filters are registered per transport, and
 * sendRequest may throw any exception.
 */
package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;

/**
 * Sends requests of one protocol.
 */
public interface RequestTransport {
    void addRequestFilter(RequestFilter filter);

    void removeRequestFilter(RequestFilter filter);

    Response sendRequest(SubmitContext context, Request request) throws Exception;
}
