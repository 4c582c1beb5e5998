/*
 * Models a gRPC method from its config, wrapping each stored operation config as a child
 * operation. The method's call type comes from the streaming flags of its input and output types.
 */
package com.eviware.soapui.impl.grpc;

import com.eviware.soapui.config.GrpcMethodConfig;
import com.eviware.soapui.config.GrpcOperationConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;

import java.util.ArrayList;
import java.util.List;

public class GrpcMethod extends AbstractWsdlModelItem<GrpcMethodConfig> {
    private final List<GrpcOperation> operations = new ArrayList<>();

    public GrpcMethod(GrpcService service, GrpcMethodConfig config) {
        super(config, service, "/grpc.svg");
        for (GrpcOperationConfig operationConfig : config.getOperationList()) {
            operations.add(new GrpcOperation(this, operationConfig));
        }
    }

    public GrpcService getService() {
        return (GrpcService) getParent();
    }

    public GrpcOperation getOperationAt(int index) {
        // An index outside the list throws IndexOutOfBoundsException.
        return operations.get(index);
    }

    /**
     * The type follows the streaming flags of the input and output types.
     */
    public GrpcOperationType getType() {
        // For example, a streaming input with a plain output gives CLIENT_STREAMING, and streaming
        // on both sides gives BIDI_STREAMING.
        return GrpcOperationType.get(getConfig().getInputType().getStream(), getConfig().getOutputType().getStream());
    }

    @Override
    public List<GrpcOperation> getChildren() {
        return new ArrayList<>(operations);
    }
}
