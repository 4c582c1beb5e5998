/*
 * Imports gRPC services into a project from a protobuf definition address. The definition text is
 * downloaded, and ProtobufLoader turns it into a descriptor file that is parsed as a
 * FileDescriptorSet. For each service in the set's first file, a gRPC interface config is added to
 * the project with the package, the source address and one method entry per RPC. Each method entry
 * records its input and output type names and streaming flags. Each new interface then loads its
 * definition context from the same address, and the created interfaces are returned.
 */
package com.eviware.soapui.impl.grpc.support;

import com.eviware.soapui.config.GrpcMethodConfig;
import com.eviware.soapui.config.GrpcServiceConfig;
import com.eviware.soapui.config.GrpcValueTypeConfig;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.wsdl.UrlClientLoader;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.protobuf.ProtobufLoader;
import com.google.protobuf.DescriptorProtos;
import com.welvitro.ready.core.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GrpcApiImporter {

    private final WsdlProject project;

    public GrpcApiImporter(WsdlProject project) {
        this.project = project;
    }

    /**
     * A failed download yields null, and null or blank content raises "Invalid definition URL"; a
     * definition without services yields an empty array after an error dialog.
     */
    public GrpcService[] importGrpc(String address) throws Exception {
        UrlClientLoader definitionLoader = new UrlClientLoader(address);
        String definitionContent = downloadDefinition(definitionLoader);
        if (StringUtils.hasContent(definitionContent)) {
            return buildGrpcService(definitionContent, address).toArray(new GrpcService[0]);
        } else {
            throw new Exception("Invalid definition URL");
        }
    }

    private List<GrpcService> buildGrpcService(String definitionContent, String address) throws Exception {
        List<GrpcService> grpcServiceList = new ArrayList<>();
        // The descriptor file is deleted in the finally block whether parsing succeeds or throws.
        File file = ProtobufLoader.getDescFile(definitionContent);
        try (InputStream inputStream = new FileInputStream(file)) {
            DescriptorProtos.FileDescriptorSet descriptorSet = DescriptorProtos.FileDescriptorSet.parseFrom(inputStream);
            // Only the first file descriptor in the set is read, so its package and services are
            // the ones imported.
            DescriptorProtos.FileDescriptorProto fileDescriptorProto = descriptorSet.getFile(0);
            List<DescriptorProtos.ServiceDescriptorProto> serviceList = fileDescriptorProto.getServiceList();
            if (serviceList.isEmpty()) {
                UISupport.showErrorMessage("No service found");
                return Collections.emptyList();
            }
            for (DescriptorProtos.ServiceDescriptorProto serviceDescriptorProto : serviceList) {
                // A new interface element is added to the project config and retyped to
                // GrpcServiceConfig so the gRPC-specific setters below apply to it.
                GrpcServiceConfig grpcServiceConfig = (GrpcServiceConfig) project.getConfig().addNewInterface().changeType(GrpcServiceConfig.type);
                grpcServiceConfig.setType("grpcservice");
                grpcServiceConfig.setName(serviceDescriptorProto.getName());
                // Storing the address lets the interface reload its definition later from the same
                // place.
                grpcServiceConfig.setDefinition(address);
                grpcServiceConfig.setPackage(fileDescriptorProto.getPackage());
                List<DescriptorProtos.MethodDescriptorProto> methodList = serviceDescriptorProto.getMethodList();
                for (DescriptorProtos.MethodDescriptorProto methodDescriptorProto : methodList) {
                    GrpcMethodConfig grpcMethodConfig = grpcServiceConfig.addNewMethod();
                    grpcMethodConfig.setName(methodDescriptorProto.getName());
                    GrpcValueTypeConfig inputValueTypeConfig = grpcMethodConfig.addNewInputType();
                    // The type name is stored exactly as the method descriptor gives it.
                    inputValueTypeConfig.setStringValue(methodDescriptorProto.getInputType());
                    // Client streaming is kept on the input and server streaming on the output, so
                    // both false marks a unary method and both true a bidirectional one.
                    inputValueTypeConfig.setStream(methodDescriptorProto.getClientStreaming());

                    GrpcValueTypeConfig outputValueTypeConfig = grpcMethodConfig.addNewOutputType();
                    outputValueTypeConfig.setStream(methodDescriptorProto.getServerStreaming());
                    outputValueTypeConfig.setStringValue(methodDescriptorProto.getOutputType());

                    // Each method gets exactly one operation entry.
                    grpcMethodConfig.addNewOperation();
                }
                GrpcService iface = (GrpcService) project.addNewInterface(grpcServiceConfig);
                // A fresh loader for the same address is used, so the definition is downloaded
                // again for every imported service.
                iface.getDefinitionContext().load(new UrlClientLoader(address));
                grpcServiceList.add(iface);
            }
        } finally {
            file.delete();
        }
        return grpcServiceList;
    }

    /**
     * Any exception is logged and turned into null, leaving importGrpc to report one generic
     * error.
     */
    private String downloadDefinition(UrlClientLoader definitionLoader) {
        try {
            return definitionLoader.loadDefinition(definitionLoader.getBaseURI());
        } catch (Exception e) {
            Logging.logError(e);
            return null;
        }
    }
}
