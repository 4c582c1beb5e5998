package com.eviware.soapui.impl.grpc;

import com.eviware.soapui.config.GrpcOperationConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;

/**
 * The operation of a gRPC method; it bears its method's name.
 */
public class GrpcOperation extends AbstractWsdlModelItem<GrpcOperationConfig> {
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
}
