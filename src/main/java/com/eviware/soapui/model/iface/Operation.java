/*
 * One operation of an API: it reaches its interface, lists its requests by index or name, and can
 * create default request and response text, with or without encoded attachments.
 */
package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.ModelItem;

import java.util.List;

public interface Operation extends ModelItem {
    boolean isUnidirectional();

    boolean isBidirectional();

    Request getRequestAt(int index);

    Request getRequestByName(String requestName);

    List<? extends Request> getRequestList();

    int getRequestCount();

    Interface getInterface();

    MessagePart[] getDefaultRequestParts();

    MessagePart[] getDefaultResponseParts();

    String createRequest(boolean addEncodedAttachments);

    String createResponse(boolean addEncodedAttachments);
}
