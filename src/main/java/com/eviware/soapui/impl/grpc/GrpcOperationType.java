/*
 * Maps the four gRPC call shapes to the matching MethodType of the gRPC library, which the
 * transport passes to the client.
 */
package com.eviware.soapui.impl.grpc;

import io.grpc.MethodDescriptor;

public enum GrpcOperationType {
    UNARY(MethodDescriptor.MethodType.UNARY),
    CLIENT_STREAMING(MethodDescriptor.MethodType.CLIENT_STREAMING),
    SERVER_STREAMING(MethodDescriptor.MethodType.SERVER_STREAMING),
    BIDI_STREAMING(MethodDescriptor.MethodType.BIDI_STREAMING);

    private final MethodDescriptor.MethodType methodType;

    GrpcOperationType(MethodDescriptor.MethodType methodType) {
        this.methodType = methodType;
    }

    public MethodDescriptor.MethodType getMethodType() {
        return methodType;
    }

    /**
     * The first flag is the client's stream and the second the server's; for example, false, true
     * gives SERVER_STREAMING and false, false gives UNARY.
     */
    public static GrpcOperationType get(boolean clientStreaming, boolean serverStreaming) {
        if (clientStreaming) {
            return serverStreaming ? BIDI_STREAMING : CLIENT_STREAMING;
        }
        return serverStreaming ? SERVER_STREAMING : UNARY;
    }
}
