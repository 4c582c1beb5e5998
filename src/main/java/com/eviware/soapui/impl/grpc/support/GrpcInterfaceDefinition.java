/*
 * Describes a gRPC interface that has no XML schema behind it: every schema-related method returns
 * null or false. Its only real content comes from load, which downloads the definition text and
 * builds a ProtoServiceDescriptor for the interface's full name. Errors during loading are logged
 * and not thrown, so getServiceDescriptor returns null both before load and after a failed load.
 */
package com.eviware.soapui.impl.grpc.support;

import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.support.definition.DefinitionLoader;
import com.eviware.soapui.impl.support.definition.support.AbstractInterfaceDefinition;
import com.eviware.soapui.support.protobuf.ProtoServiceDescriptor;
import com.welvitro.ready.core.Logging;

import java.util.Collection;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.SchemaTypeSystem;

public class GrpcInterfaceDefinition extends AbstractInterfaceDefinition<GrpcService> {

    private String definitionContent;
    private ProtoServiceDescriptor serviceDescriptor;

    public GrpcInterfaceDefinition(GrpcService iface) {
        super(iface);
    }

    @Override
    public String getTargetNamespace() {
        return null;
    }

    @Override
    public SchemaTypeLoader getSchemaTypeLoader() {
        return null;
    }

    @Override
    public SchemaTypeSystem getSchemaTypeSystem() {
        return null;
    }

    @Override
    public boolean hasSchemaTypes() {
        return false;
    }

    @Override
    public Collection<String> getDefinedNamespaces() throws Exception {
        return null;
    }

    @Override
    public SchemaType findType(QName qName) {
        return null;
    }

    /**
     * Returns this so the call can be chained. If the download succeeds but descriptor creation
     * fails, definitionContent is set while serviceDescriptor keeps its earlier value.
     */
    public GrpcInterfaceDefinition load(DefinitionLoader loader) throws Exception {
        try {
            definitionContent = loader.loadDefinition(loader.getBaseURI());
            serviceDescriptor = ProtoServiceDescriptor.create(definitionContent, getInterface().getFullName());
        } catch (Exception e) {
            Logging.logError(e);
        }
        return this;
    }

    public ProtoServiceDescriptor getServiceDescriptor() {
        return serviceDescriptor;
    }

}
