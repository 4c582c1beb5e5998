/*
 * A received response, linked back to its request and read as text.
 */
package com.eviware.soapui.model.iface;

public interface Response {
    Request getRequest();

    String getContentAsString();
}
