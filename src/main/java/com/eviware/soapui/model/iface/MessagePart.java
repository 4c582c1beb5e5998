package com.eviware.soapui.model.iface;

/**
 * One part of a request or response message.
 */
public interface MessagePart {
}
