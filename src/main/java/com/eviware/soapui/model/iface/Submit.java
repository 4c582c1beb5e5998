package com.eviware.soapui.model.iface;

/**
 * One sending of a request.
 */
public interface Submit {
    /**
     * FINISHED and ERROR are the end states waitUntilFinished waits for.
     */
    enum Status {
        INITIALIZED, RUNNING, FINISHED, ERROR
    }

    Request getRequest();

    Status getStatus();

    Response getResponse();

    Exception getError();

    /**
     * Blocks until the submit has finished or failed.
     */
    Status waitUntilFinished();
}
