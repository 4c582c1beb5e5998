/*
 * Models a gRPC service of the project. It wraps each method config as a child method and names
 * itself by package and service name. It creates its interface definition on first use, and the
 * request transport loads that definition when it has no service descriptor yet.
 */
package com.eviware.soapui.impl.grpc;

import com.eviware.soapui.config.GrpcMethodConfig;
import com.eviware.soapui.config.GrpcServiceConfig;
import com.eviware.soapui.impl.grpc.support.GrpcInterfaceDefinition;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * A gRPC service of the project, with its methods.
 */
public class GrpcService extends AbstractWsdlModelItem<GrpcServiceConfig> implements Interface {
    public static final String TYPE = "grpcservice";

    private final List<GrpcMethod> methods = new ArrayList<>();
    private GrpcInterfaceDefinition definition;

    public GrpcService(WsdlProject project, GrpcServiceConfig config) {
        super(config, project, "/grpc.svg");
        for (GrpcMethodConfig methodConfig : config.getMethodList()) {
            methods.add(new GrpcMethod(this, methodConfig));
        }
    }

    public String getPackage() {
        return getConfig().getPackage();
    }

    /**
     * The package-qualified name, as in "helloworld.Greeter"; without a package, the name after a
     * dot, as in ".Pinger", so that the package part is empty.
     */
    public String getFullName() {
        String packageName = getPackage();
        // A null package is treated like an empty one.
        return packageName == null || packageName.isEmpty() ? "." + getName() : packageName + "." + getName();
    }

    public GrpcInterfaceDefinition getDefinitionContext() {
        // Created once and kept, so later calls see the same definition and any descriptor it has
        // loaded.
        if (definition == null) {
            definition = new GrpcInterfaceDefinition(this);
        }
        return definition;
    }

    public List<GrpcMethod> getMethodList() {
        return new ArrayList<>(methods);
    }

    public GrpcMethod getMethodByName(String name) {
        // Searches only the wrapped methods built at construction.
        return ModelSupport.findModelItemByName(methods, name);
    }

    @Override
    public List<GrpcMethod> getChildren() {
        // Returns a copy, the same as getMethodList.
        return getMethodList();
    }
}
