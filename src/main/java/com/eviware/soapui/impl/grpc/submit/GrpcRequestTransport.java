/*
 * Sends a gRPC request. Request filters run first, the operation's service descriptor is loaded on
 * demand, and the endpoint is property-expanded. A new client then makes the call with the
 * request's JSON messages and any call credentials found in the submit context. The client is shut
 * down after each call, and each filter's afterRequest runs for the request whether or not the
 * call succeeds.
 */
package com.eviware.soapui.impl.grpc.submit;

import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcOperation;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.grpc.support.GrpcInterfaceDefinition;
import com.eviware.soapui.impl.grpc.support.client.ReadyApiGrpcClient;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcRequest;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcResponse;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.submit.RequestFilter;
import com.eviware.soapui.impl.wsdl.submit.RequestTransport;
import com.eviware.soapui.impl.wsdl.support.wsdl.UrlClientLoader;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.protobuf.ProtoServiceDescriptor;

import io.grpc.CallCredentials;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls the operation of a gRPC request at its endpoint, with the request's JSON messages.
 */
public class GrpcRequestTransport implements RequestTransport {
    /**
     * The name of the submit-context property that is read as the CallCredentials of the call.
     */
    public static final String CALL_CREDENTIAL = "callCredential";

    /**
     * Copy-on-write, so filters can be added or removed while a request is being sent.
     */
    private final List<RequestFilter> filters = new CopyOnWriteArrayList<>();

    @Override
    public void addRequestFilter(RequestFilter filter) {
        filters.add(filter);
    }

    @Override
    public void removeRequestFilter(RequestFilter filter) {
        filters.remove(filter);
    }

    @Override
    public GrpcResponse sendRequest(SubmitContext context, Request request) throws Exception {
        GrpcRequest grpcRequest = (GrpcRequest) request;
        try {
            for (RequestFilter filter : filters) {
                filter.filterRequest(context, request);
            }
            GrpcOperation operation = (GrpcOperation) grpcRequest.getOperation();
            // An operation missing from the project stops the send before any definition is loaded
            // or any client is created.
            if (operation == null) {
                throw new InvalidDefinitionException("The gRPC method of \"" + request.getName() + "\" is not in the project");
            }
            GrpcMethod method = operation.getMethod();
            ProtoServiceDescriptor serviceDescriptor = getServiceDescriptor(method.getService());
            // Property expansion lets the endpoint contain context properties, which are resolved
            // on each send.
            String target = PropertyExpander.expandProperties(context, request.getEndpoint());
            // A new client is made for each send and is shut down in the inner finally, even when
            // the call throws.
            ReadyApiGrpcClient client = new ReadyApiGrpcClient(target, serviceDescriptor.getTypeRegistry(), null);
            try {
                List<String> messages = client.call(serviceDescriptor.getMethodDescriptor(method.getName()),
                        operation.getType().getMethodType(), grpcRequest.getRequestMessages(),
                        (CallCredentials) context.getProperty(CALL_CREDENTIAL));
                GrpcResponse response = new GrpcResponse(grpcRequest, messages);
                for (RequestFilter filter : filters) {
                    // On success the filters see the response first; the outer finally then calls
                    // afterRequest again with the request.
                    filter.afterRequest(context, response);
                }
                return response;
            } finally {
                client.shutdown();
            }
        } finally {
            for (RequestFilter filter : filters) {
                filter.afterRequest(context, request);
            }
        }
    }

    /**
     * Loads the service's definition from its address when it has not been loaded yet.
     */
    private ProtoServiceDescriptor getServiceDescriptor(GrpcService service) throws Exception {
        GrpcInterfaceDefinition definition = service.getDefinitionContext();
        if (definition.getServiceDescriptor() == null) {
            // The definition is loaded from the address stored in the service's config, and only
            // while no descriptor is present.
            definition.load(new UrlClientLoader(service.getConfig().getDefinition()));
        }
        if (definition.getServiceDescriptor() == null) {
            // A load that leaves no descriptor is reported as an invalid definition, rather than
            // surfacing later as a null descriptor.
            throw new InvalidDefinitionException("The definition of \"" + service.getName() + "\" cannot be loaded");
        }
        return definition.getServiceDescriptor();
    }
}
