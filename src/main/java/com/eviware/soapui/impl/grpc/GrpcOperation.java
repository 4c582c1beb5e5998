/*
 * Presents a gRPC method's operation through the generic operation interface. The name, type and
 * interface come from the parent method and its service. The request accessors report an empty
 * set, and new request and response messages are the client's empty message.
 */
package com.eviware.soapui.impl.grpc;

import com.eviware.soapui.config.GrpcOperationConfig;
import com.eviware.soapui.impl.grpc.support.client.ReadyApiGrpcClient;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;

import java.util.Collections;
import java.util.List;

/**
 * The operation of a gRPC method; it bears its method's name. Its requests belong to test steps,
 * so it holds none of its own.
 */
public class GrpcOperation extends AbstractWsdlModelItem<GrpcOperationConfig> implements Operation {
    public GrpcOperation(GrpcMethod method, GrpcOperationConfig config) {
        super(config, method, "/grpc.svg");
    }

    public GrpcMethod getMethod() {
        return (GrpcMethod) getParent();
    }

    @Override
    public String getName() {
        return getMethod().getName();
    }

    public GrpcOperationType getType() {
        return getMethod().getType();
    }

    @Override
    public boolean isUnidirectional() {
        // True when exactly one side streams; a unary call is neither unidirectional nor
        // bidirectional.
        return getType() == GrpcOperationType.CLIENT_STREAMING || getType() == GrpcOperationType.SERVER_STREAMING;
    }

    @Override
    public boolean isBidirectional() {
        return getType() == GrpcOperationType.BIDI_STREAMING;
    }

    @Override
    public Request getRequestAt(int index) {
        // No requests are held, so every index is out of range.
        throw new IndexOutOfBoundsException(index);
    }

    @Override
    public Request getRequestByName(String requestName) {
        return null;
    }

    @Override
    public List<Request> getRequestList() {
        return Collections.emptyList();
    }

    @Override
    public int getRequestCount() {
        // Matches getRequestList, which is always empty.
        return 0;
    }

    @Override
    public GrpcService getInterface() {
        return getMethod().getService();
    }

    @Override
    public MessagePart[] getDefaultRequestParts() {
        // No message parts are described; a fresh empty array is returned on each call.
        return new MessagePart[0];
    }

    @Override
    public MessagePart[] getDefaultResponseParts() {
        return new MessagePart[0];
    }

    /**
     * A new message is empty JSON, which the client sends with every field at its default.
     */
    @Override
    public String createRequest(boolean addEncodedAttachments) {
        // The attachment flag has no effect here.
        return ReadyApiGrpcClient.EMPTY_MESSAGE;
    }

    @Override
    public String createResponse(boolean addEncodedAttachments) {
        // The response side uses the same empty message as the request side.
        return ReadyApiGrpcClient.EMPTY_MESSAGE;
    }
}
