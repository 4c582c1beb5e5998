package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.impl.grpc.submit.GrpcRequestTransport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The transports by protocol name.
 */
public class RequestTransportRegistry {
    public static final String GRPC = "grpc";

    private static final Map<String, RequestTransport> TRANSPORTS = new ConcurrentHashMap<>();

    static {
        TRANSPORTS.put(GRPC, new GrpcRequestTransport());
    }

    public static RequestTransport getTransport(String protocol) {
        RequestTransport transport = TRANSPORTS.get(protocol);
        if (transport == null) {
            throw new IllegalArgumentException("No transport for " + protocol);
        }
        return transport;
    }
}
