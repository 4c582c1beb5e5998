package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.model.iface.Interface;

public class EnvironmentUtils {
    /**
     * The name of the default environment, which counts as no environment.
     */
    public static final String DEFAULT_ENVIRONMENT_NAME = "No Environment";

    /**
     * This is an exact, case-sensitive match; null is not the default environment.
     */
    public static boolean isDefaultEnvironment(String environmentName) {
        return DEFAULT_ENVIRONMENT_NAME.equals(environmentName);
    }

    /**
     * The kind of service endpoint the interface takes; null for a kind without environment
     * endpoints.
     */
    public static ServiceConfig.Type.Enum getInterfaceServiceType(Interface iface) {
        // The order matters only for a class of two kinds, where the earlier check wins.
        // AbstractRestService is checked last. A null interface gives null.
        if (iface instanceof GrpcService) {
            return ServiceConfig.Type.G_RPC;
        } else if (iface instanceof MessageDrivenService) {
            return ServiceConfig.Type.MESSAGE_DRIVEN;
        } else if (iface instanceof GraphQLService) {
            return ServiceConfig.Type.GRAPH_QL;
        } else if (iface instanceof AbstractRestService) {
            return ServiceConfig.Type.REST;
        }
        return null;
    }
}
