/*
 * Imports .proto files written to a per-test temporary directory and checks the services, methods
 * and descriptors the importer builds. It also checks two failure paths: a missing file throws,
 * and a file without services shows an error and adds nothing.
 */
package com.eviware.soapui.impl.grpc.support;

import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcOperationType;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.TestDialogs;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class GrpcApiImporterTest {

    @TempDir
    Path dir;

    @Test
    void importsEveryServiceOfTheFile() throws Exception {
        // Two services: Get is plain, Watch returns a stream and Place takes one, so these three
        // methods cover unary, server streaming and client streaming.
        Path proto = Files.writeString(dir.resolve("shop.proto"), "syntax = \"proto3\";\npackage shop;\n"
                + "message Item { string name = 1; }\n"
                + "service Catalog { rpc Get (Item) returns (Item); rpc Watch (Item) returns (stream Item); }\n"
                + "service Orders { rpc Place (stream Item) returns (Item); }\n");
        WsdlProject project = new WsdlProject();

        GrpcService[] services = new GrpcApiImporter(project).importGrpc(proto.toUri().toString());

        assertEquals(2, services.length);
        // Services come back in file order and are the same objects the project now lists as its
        // interfaces.
        assertEquals(List.of(services[0], services[1]), project.getInterfaceList());
        assertEquals("shop.Catalog", services[0].getFullName());
        assertEquals(proto.toUri().toString(), services[0].getConfig().getDefinition());
        GrpcMethod watch = services[0].getMethodByName("Watch");
        // Message types are kept fully qualified with a leading dot, package prefix included.
        assertEquals(".shop.Item", watch.getConfig().getOutputType().getStringValue());
        assertEquals(GrpcOperationType.UNARY, services[0].getMethodByName("Get").getOperationAt(0).getType());
        assertEquals(GrpcOperationType.SERVER_STREAMING, watch.getOperationAt(0).getType());
        assertEquals(GrpcOperationType.CLIENT_STREAMING, services[1].getMethodByName("Place").getOperationAt(0).getType());
        assertEquals("Watch", services[0].getDefinitionContext().getServiceDescriptor().getMethodDescriptor("Watch").getName());
        assertEquals("shop.Orders", services[1].getDefinitionContext().getServiceDescriptor().getServiceDescriptor().getFullName());
    }

    @Test
    void unreadableAddressFails() {
        // The last test in this class accepts a plain path, so the failure here comes from the
        // file being absent, not from the form of the address.
        Exception e = assertThrows(Exception.class,
                () -> new GrpcApiImporter(new WsdlProject()).importGrpc(dir.resolve("missing.proto").toString()));
        assertEquals("Invalid definition URL", e.getMessage());
    }

    @Test
    void fileWithoutServicesShowsErrorAndImportsNothing() throws Exception {
        Path proto = Files.writeString(dir.resolve("empty.proto"), "syntax = \"proto3\";\nmessage Item { string name = 1; }\n");
        WsdlProject project = new WsdlProject();

        // try-with-resources closes TestDialogs even if an assertion fails. The error must have
        // been shown, and the project must still have no interfaces afterwards.
        try (TestDialogs dialogs = TestDialogs.install()) {
            assertEquals(0, new GrpcApiImporter(project).importGrpc(proto.toString()).length);
            assertEquals(List.of("No service found"), dialogs.errors);
        }
        assertEquals(0, project.getInterfaceList().size());
    }
}
