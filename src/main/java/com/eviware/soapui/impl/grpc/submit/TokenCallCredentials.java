/*
 * Carries a fixed token as gRPC call credentials. Each call gets fresh metadata with the
 * authorization header, applied at once without using the given executor.
 */
package com.eviware.soapui.impl.grpc.submit;

import io.grpc.CallCredentials;
import io.grpc.Metadata;

import java.util.concurrent.Executor;

/**
 * Sends "authorization: Bearer <token>" with each call.
 */
public class TokenCallCredentials extends CallCredentials {
    /**
     * An ASCII key, so the token must be printable ASCII for the header value to be valid.
     */
    private static final Metadata.Key<String> AUTHORIZATION = Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER);

    private final String token;

    public TokenCallCredentials(String token) {
        this.token = token;
    }

    @Override
    public void applyRequestMetadata(RequestInfo requestInfo, Executor appExecutor, MetadataApplier applier) {
        Metadata headers = new Metadata();
        headers.put(AUTHORIZATION, "Bearer " + token);
        applier.apply(headers);
    }
}
