/*
 * Runs a gRPC test step against a server started once for the class, and checks sending,
 * assertions and failure handling. Each test gets a new project with the Greeter service imported
 * and a step calling SayHello. The endpoint holds a ${host} placeholder that the submit helper
 * fills through a context property, so every send also goes through property expansion. Invalid
 * endpoints throw from submit, while call failures end up in the returned submit's status and
 * error.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.impl.grpc.GrpcSubmit;
import com.eviware.soapui.impl.grpc.support.GrpcApiImporter;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlSubmitContext;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.SimpleContainsAssertion;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.IncorrectEndpointException;
import com.eviware.soapui.support.MissedEndpointException;
import com.google.protobuf.InvalidProtocolBufferException;
import grpcstub.GrpcStubServer;
import io.grpc.Server;
import io.grpc.StatusRuntimeException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GrpcRequestTest {
    private static Server server;
    private GrpcRequestTestStep step;

    @BeforeAll
    static void startStandIn() throws Exception {
        // Started with null, where the auth filter test passes a token string.
        server = GrpcStubServer.start(0, null);
    }

    @AfterAll
    static void stopStandIn() {
        server.shutdownNow();
    }

    @BeforeEach
    void createStep() throws Exception {
        WsdlProject project = new WsdlProject();
        new GrpcApiImporter(project).importGrpc(GrpcStubServer.PROTO.toString());
        step = (GrpcRequestTestStep) project.addNewTestCase("Case").addTestStep(GrpcRequestTestStep.TYPE, "Hello");
        step.setOperation("Greeter", "SayHello");
        step.setEndpoint("${host}:" + server.getPort());
        step.setRequestMessage("{\"name\": \"World\"}");
    }

    private GrpcSubmit submit(boolean async) throws Exception {
        WsdlSubmitContext context = new WsdlSubmitContext(step);
        context.setProperty("host", "localhost");
        // With async true the caller waits through waitUntilFinished, as the first test does. With
        // false the status can be read straight after the call.
        return step.getRequest().submit(context, async);
    }

    @Test
    void submitCallsTheMethodAndAssertsEachMessage() throws Exception {
        ((SimpleContainsAssertion) step.addAssertion("Contains")).setToken("Hello World");

        GrpcSubmit submit = submit(true);

        assertEquals(Submit.Status.FINISHED, submit.waitUntilFinished());
        // Responses are kept as a list, one pretty-printed JSON string per message. The single
        // reply gives one entry, and so one passed message below.
        assertEquals(List.of("{\n  \"message\": \"Hello World\"\n}"), step.getRequest().getResponse().getMessages());
        assertEquals(AssertionStatus.VALID, step.getRequest().getAssertionStatus());
        assertEquals(1, step.getAssertionResult().getPassedMessagesCount());
    }

    @Test
    void failedAssertionFailsTheStep() throws Exception {
        ((SimpleContainsAssertion) step.addAssertion("Contains")).setToken("Goodbye");

        // A synchronous submit is enough here; the assertion status is already set when it
        // returns.
        submit(false);

        assertEquals(AssertionStatus.FAILED, step.getAssertionStatus());
        assertEquals("Missing token [Goodbye] in Response",
                step.getAssertionResult().get(0).getAssertionErrors()[0].getMessage());
    }

    @Test
    void endpointIsCheckedBeforeSending() {
        step.setEndpoint("");
        // Each case is rejected before any call is made: an empty endpoint is missing, a scheme
        // prefix is not accepted, and 70000 is above 65535, the highest TCP port.
        assertThrows(MissedEndpointException.class, () -> submit(false));
        step.setEndpoint("http://localhost:" + server.getPort());
        assertThrows(IncorrectEndpointException.class, () -> submit(false));
        step.setEndpoint("localhost:70000");
        assertThrows(IncorrectEndpointException.class, () -> submit(false));
    }

    @Test
    void failedCallsEndInErrorStateWithoutTheOldResponse() throws Exception {
        ((SimpleContainsAssertion) step.addAssertion("Contains")).setToken("Hello World");
        submit(false);
        // A good call comes first, so the checks below show that the old response and the VALID
        // status are cleared.
        assertEquals(AssertionStatus.VALID, step.getAssertionStatus());

        // Truncated JSON cannot be turned into a protobuf message.
        step.setRequestMessage("{\"name\": ");
        GrpcSubmit malformed = submit(false);
        assertEquals(Submit.Status.ERROR, malformed.getStatus());
        assertInstanceOf(InvalidProtocolBufferException.class, malformed.getError());
        assertNull(step.getRequest().getResponse());
        assertEquals(AssertionStatus.UNKNOWN, step.getAssertionStatus());

        step.setRequestMessage("{}");
        // An unknown method name is reported on the returned submit, not thrown.
        step.setOperation("Greeter", "SayHellos");
        assertInstanceOf(UnsupportedOperationException.class, submit(false).getError());

        step.setOperation("Greeter", "SayHello");
        // The assertions expect no server to answer on port 1, which gives an UNAVAILABLE status
        // from the call.
        step.setEndpoint("localhost:1");
        GrpcSubmit refused = submit(false);
        assertInstanceOf(StatusRuntimeException.class, refused.getError());
        assertTrue(refused.getError().getMessage().startsWith("UNAVAILABLE"));
    }

    @Test
    void serviceOfAProtoWithoutPackageIsFoundWhenSending(@TempDir Path dir) throws Exception {
        // There is no package line, so the service's full name is just Pinger.
        Path proto = Files.writeString(dir.resolve("pinger.proto"), "syntax = \"proto3\";\n"
                + "service Pinger { rpc Ping (PingRequest) returns (PingReply); }\n"
                + "message PingRequest { string name = 1; }\nmessage PingReply { string message = 1; }\n");
        WsdlProject project = new WsdlProject();
        new GrpcApiImporter(project).importGrpc(proto.toString());
        step = (GrpcRequestTestStep) project.addNewTestCase("Case").addTestStep(GrpcRequestTestStep.TYPE, "Ping");
        step.setOperation("Pinger", "Ping");
        step.setEndpoint("localhost:1");
        step.setRequestMessage("{}");

        // UNAVAILABLE, rather than a lookup error, shows that the unqualified service and method
        // were resolved and the call got as far as connecting.
        Exception error = submit(false).getError();

        assertInstanceOf(StatusRuntimeException.class, error);
        assertTrue(error.getMessage().startsWith("UNAVAILABLE"));
    }

    @Test
    void listenersReadTheAssertionTheyAreToldIsRemoved() {
        TestAssertion contains = step.addAssertion("Contains");
        List<String> removed = new ArrayList<>();
        step.addAssertionsListener(new AssertionsListener() {
            @Override
            public void assertionAdded(TestAssertion assertion) {
            }

            @Override
            public void assertionRemoved(TestAssertion assertion) {
                // The listener can still read the removed assertion's name inside the callback.
                removed.add(assertion.getName());
            }

            @Override
            public void assertionMoved(TestAssertion assertion, int ix, int offset) {
            }
        });

        step.removeAssertion(contains);

        assertEquals(List.of("Contains"), removed);
        assertEquals(0, step.getAssertionCount());
    }
}
