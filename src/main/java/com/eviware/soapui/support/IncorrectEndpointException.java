package com.eviware.soapui.support;

import com.eviware.soapui.model.iface.Request;

/**
 * A request was sent to an endpoint of the wrong form.
 */
public class IncorrectEndpointException extends Request.SubmitException {
    /**
     * Callers catching Request.SubmitException also catch this one.
     */
    public IncorrectEndpointException(String message) {
        super(message);
    }
}
