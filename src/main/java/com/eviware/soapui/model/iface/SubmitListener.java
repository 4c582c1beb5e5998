package com.eviware.soapui.model.iface;

/**
 * Hears each submit of a request, before and after it runs.
 */
public interface SubmitListener {
    /**
     * Returning false cancels the submit.
     */
    boolean beforeSubmit(Submit submit, SubmitContext context);

    void afterSubmit(Submit submit, SubmitContext context);
}
