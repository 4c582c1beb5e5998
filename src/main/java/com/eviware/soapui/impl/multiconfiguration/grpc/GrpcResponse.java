/*
 * Holds a fixed snapshot of the messages a gRPC call returned, together with the request that
 * produced them.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.model.iface.Response;

import java.util.Collections;
import java.util.List;

/**
 * The JSON messages a gRPC call answered with.
 */
public class GrpcResponse implements Response {
    private final GrpcRequest request;
    private final List<String> messages;
    public GrpcResponse(GrpcRequest request, List<String> messages) {
        this.request = request;
        // Copies the list, so later changes by the caller don't show; a null list or a null
        // message throws NullPointerException.
        this.messages = List.copyOf(messages);
    }

    @Override
    public GrpcRequest getRequest() {
        return request;
    }

    public List<String> getMessages() {
        return Collections.unmodifiableList(messages);
    }

    /**
     * The messages one per line.
     */
    @Override
    public String getContentAsString() {
        // For example, ["a", "b"] gives "a\nb", and no messages give an empty string.
        return String.join("\n", messages);
    }
}
