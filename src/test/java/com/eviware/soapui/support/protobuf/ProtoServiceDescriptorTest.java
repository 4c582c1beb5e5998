/*
 * Tests ProtoServiceDescriptor.create, which compiles proto source text and picks out one service
 * by its full name. The result exposes the service descriptor, method descriptors by name and a
 * type registry for the file's messages. A service name absent from the file and source the
 * compiler rejects both fail.
 */
package com.eviware.soapui.support.protobuf;

import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProtoServiceDescriptorTest {
    /**
     * A proto3 file in package "pkg" with two messages and one service whose single method is
     * SayHello.
     */
    static final String PROTO = "syntax = \"proto3\";\npackage pkg;\n"
            + "message HelloRequest { string name = 1; }\nmessage HelloReply { string message = 1; }\n"
            + "service Service { rpc SayHello (HelloRequest) returns (HelloReply); }\n";

    @Test
    void compilesProtoTextIntoServiceDescriptor() throws Exception {
        ProtoServiceDescriptor descriptor = ProtoServiceDescriptor.create(PROTO, "pkg.Service");

        // Names come back package-qualified, so "pkg.Service" and "pkg.HelloRequest".
        assertEquals("pkg.Service", descriptor.getServiceDescriptor().getFullName());
        assertEquals("pkg.HelloRequest", descriptor.getMethodDescriptor("SayHello").getInputType().getFullName());
        assertNotNull(descriptor.getTypeRegistry().find("pkg.HelloReply"));
    }

    @Test
    void serviceMissingFromFileFails() {
        // The file compiles, but no service has that name, so an InvalidDefinitionException with
        // the quoted name is expected.
        Exception e = assertThrows(InvalidDefinitionException.class, () -> ProtoServiceDescriptor.create(PROTO, "pkg.Other"));
        assertEquals("Service \"pkg.Other\" not found", e.getMessage());
    }

    @Test
    void textRejectedByProtocFails() {
        // "service {" is malformed; the error is expected to mention a non-zero exit code.
        Exception e = assertThrows(Exception.class, () -> ProtoServiceDescriptor.create("service {", "pkg.Service"));
        assertTrue(e.getMessage().contains("non-zero exit code"));
    }
}
