/*
 * A static registry filled once when the class loads; only the gRPC transport is registered, with
 * an auth filter attached.
 */
package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.impl.grpc.submit.GrpcRequestTransport;
import com.eviware.soapui.impl.grpc.submit.filters.GrpcAuthRequestFilter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The transports by protocol name.
 */
public class RequestTransportRegistry {
    public static final String GRPC = "grpc";

    private static final Map<String, RequestTransport> TRANSPORTS = new ConcurrentHashMap<>();

    static {
        GrpcRequestTransport grpcTransport = new GrpcRequestTransport();
        // The filter is attached before the transport is stored, so any caller that gets the
        // transport from the map gets it with the filter.
        grpcTransport.addRequestFilter(new GrpcAuthRequestFilter());
        TRANSPORTS.put(GRPC, grpcTransport);
    }

    public static RequestTransport getTransport(String protocol) {
        RequestTransport transport = TRANSPORTS.get(protocol);
        if (transport == null) {
            // An unknown protocol fails here; a null protocol fails earlier, since
            // ConcurrentHashMap.get throws NullPointerException on a null key.
            throw new IllegalArgumentException("No transport for " + protocol);
        }
        return transport;
    }
}
