package com.eviware.soapui.model.iface;

/**
 * A file sent along with a request or a response.
 */
public interface Attachment {
}
