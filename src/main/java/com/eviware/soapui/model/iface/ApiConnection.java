package com.eviware.soapui.model.iface;

/**
 * Something that calls an operation of an API at an endpoint.
 */
public interface ApiConnection {
    String getEndpoint();

    void setEndpoint(String endpoint);

    /**
     * The operation called at getEndpoint().
     */
    Operation getOperation();
}
