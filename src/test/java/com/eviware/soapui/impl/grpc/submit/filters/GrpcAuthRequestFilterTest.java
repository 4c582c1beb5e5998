/*
 * Sends gRPC calls through a test step whose auth profile names an OAuth 2.0 entry, and checks how
 * that entry's token decides the outcome. Both servers are started once for the class on port 0,
 * and their real ports are read back through getPort or getAddress. Each test gets a new project,
 * entry and step from createStepWithProfile. A matching token lets the call finish, an expired one
 * is refreshed from the token server first, and an empty one ends in an UNAUTHENTICATED error.
 */
package com.eviware.soapui.impl.grpc.submit.filters;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.grpc.GrpcSubmit;
import com.eviware.soapui.impl.grpc.support.GrpcApiImporter;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlSubmitContext;
import com.eviware.soapui.model.iface.Submit;
import com.sun.net.httpserver.HttpServer;
import grpcstub.GrpcStubServer;
import io.grpc.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import tokenstub.TokenStubServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GrpcAuthRequestFilterTest {
    private static Server grpcServer;
    private static HttpServer tokenServer;
    private GrpcRequestTestStep step;
    private AuthEntries.OAuth20AuthEntry entry;

    @BeforeAll
    static void startStandIns() throws Exception {
        // The string passed here is the same one the tests treat as a working access token.
        grpcServer = GrpcStubServer.start(0, "refreshed-r1");
        tokenServer = TokenStubServer.start(0);
    }

    @AfterAll
    static void stopStandIns() {
        grpcServer.shutdownNow();
        tokenServer.stop(0);
    }

    @BeforeEach
    void createStepWithProfile() throws Exception {
        WsdlProject project = new WsdlProject();
        new GrpcApiImporter(project).importGrpc(GrpcStubServer.PROTO.toString());
        entry = (AuthEntries.OAuth20AuthEntry) project.getAuthRepository().createEntry(AuthEntryTypeConfig.O_AUTH_2_0, "Token");
        step = (GrpcRequestTestStep) project.addNewTestCase("Case").addTestStep(GrpcRequestTestStep.TYPE, "Hello");
        step.setOperation("Greeter", "SayHello");
        step.setEndpoint("localhost:" + grpcServer.getPort());
        // Links the step to the entry only through the name "Token" the entry was created with.
        step.getAuthProfileHolder().setAuthProfile("Token");
    }

    private GrpcSubmit submit() throws Exception {
        // async is false, so the returned submit already holds its final status and error.
        return step.getRequest().submit(new WsdlSubmitContext(step), false);
    }

    @Test
    void bearerTokenGoesWithTheCall() throws Exception {
        entry.setAccessToken("refreshed-r1");

        assertEquals(Submit.Status.FINISHED, submit().getStatus());
    }

    @Test
    void expiredTokenIsRefreshedBeforeTheCall() throws Exception {
        entry.setAccessToken("old");
        entry.setRefreshToken("r1");
        entry.setAccessTokenEndpoint("http://localhost:" + tokenServer.getAddress().getPort() + "/token");
        // An expiry one second in the past forces a refresh. The call finishes only if the
        // refreshed token equals the string the gRPC server was started with, and the new expiry
        // must lie in the future.
        entry.setAccessTokenExpirationTime(System.currentTimeMillis() - 1000);

        assertEquals(Submit.Status.FINISHED, submit().getStatus());
        assertEquals("refreshed-r1", entry.getAccessToken());
        assertTrue(entry.getAccessTokenExpirationTime() > System.currentTimeMillis());
    }

    @Test
    void emptyTokenSendsNoHeader() throws Exception {
        entry.setAccessToken("");

        GrpcSubmit submit = submit();

        assertEquals(Submit.Status.ERROR, submit.getStatus());
        assertTrue(submit.getError().getMessage().startsWith("UNAUTHENTICATED"));
    }
}
