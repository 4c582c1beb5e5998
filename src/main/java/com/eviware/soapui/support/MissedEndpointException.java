package com.eviware.soapui.support;

import com.eviware.soapui.model.iface.Request;

/**
 * A request was sent without an endpoint.
 */
public class MissedEndpointException extends Request.SubmitException {
    /**
     * Callers catching Request.SubmitException also catch this one.
     */
    public MissedEndpointException(String message) {
        super(message);
    }
}
