package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.List;

/**
 * A gRPC test request: JSON messages sent to one method.
 */
public interface GrpcRequestInterface extends TestRequest {
    /**
     * The JSON messages this request sends.
     */
    List<String> getRequestMessages();

    /**
     * Resolved through ModelSupport from this item's place in the model.
     */
    default WsdlProject getProject() {
        return ModelSupport.getModelItemProject(this);
    }
}
