/*
 * Runs one gRPC request through a transport. Before-submit listeners may cancel it, the
 * transport's response or exception decides the final status, and after-submit listeners are told
 * the result. The volatile fields let another thread read the status, response and error while an
 * async run is in progress, and waitUntilFinished blocks until the run ends.
 */
package com.eviware.soapui.impl.grpc;

import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcRequest;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcResponse;
import com.eviware.soapui.impl.wsdl.submit.RequestTransport;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;

import java.util.concurrent.CompletableFuture;

/**
 * One sending of a gRPC request through the transport; an async one runs in the background.
 */
public class GrpcSubmit implements Submit {
    private final GrpcRequest request;
    private final SubmitContext context;
    private final RequestTransport transport;
    private final CompletableFuture<Void> future;
    private volatile Status status = Status.INITIALIZED;
    private volatile GrpcResponse response;
    private volatile Exception error;

    public GrpcSubmit(GrpcRequest request, SubmitContext context, RequestTransport transport, boolean async) {
        this.request = request;
        this.context = context;
        this.transport = transport;
        if (async) {
            // CompletableFuture.runAsync uses the common fork-join pool, so the constructor
            // returns before the request is sent.
            future = CompletableFuture.runAsync(this::run);
        } else {
            // A synchronous submit is complete, with its final status, by the time the constructor
            // returns.
            run();
            future = CompletableFuture.completedFuture(null);
        }
    }

    private void run() {
        SubmitListener[] listeners = request.getSubmitListeners();
        for (SubmitListener listener : listeners) {
            // A single refusing listener cancels the submit; in that case the transport is never
            // reached and no after-submit listener is called.
            if (!listener.beforeSubmit(this, context)) {
                error = new Exception("The submit was canceled");
                status = Status.ERROR;
                return;
            }
        }
        status = Status.RUNNING;
        try {
            response = (GrpcResponse) transport.sendRequest(context, request);
            request.setResponse(response);
            status = Status.FINISHED;
        } catch (Exception e) {
            // On failure the request's earlier response is cleared, so the request does not keep a
            // result from a previous send.
            request.setResponse(null);
            error = e;
            status = Status.ERROR;
        }
        for (SubmitListener listener : listeners) {
            listener.afterSubmit(this, context);
        }
    }

    @Override
    public GrpcRequest getRequest() {
        return request;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public GrpcResponse getResponse() {
        return response;
    }

    @Override
    public Exception getError() {
        return error;
    }

    @Override
    public Status waitUntilFinished() {
        future.join();
        return status;
    }
}
