/*
 * The README's example, in the host program's place: creates a project, imports the gRPC stand-in's
 * .proto, adds a test step for its unary method, submits it and prints the response and the
 * assertion status. Usage: GrpcExample [host:port]
 */
import com.eviware.soapui.impl.grpc.GrpcSubmit;
import com.eviware.soapui.impl.grpc.support.GrpcApiImporter;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlSubmitContext;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.SimpleContainsAssertion;
import com.eviware.soapui.model.iface.Submit;

public class GrpcExample {
    public static void main(String[] args) throws Exception {
        WsdlProject project = new WsdlProject();
        // The .proto is imported first so that the Greeter service and its SayHello method are in
        // the project when the step names them.
        new GrpcApiImporter(project).importGrpc("stubs/grpcstub/greeter.proto");

        GrpcRequestTestStep step = (GrpcRequestTestStep) project.addNewTestCase("Example")
                .addTestStep(GrpcRequestTestStep.TYPE, "Say hello");
        step.setOperation("Greeter", "SayHello");
        // The first argument, when given, is the target as host:port; otherwise the local default
        // is used.
        step.setEndpoint(args.length > 0 ? args[0] : "localhost:50051");
        step.setRequestMessage("{\"name\": \"World\"}");
        ((SimpleContainsAssertion) step.addAssertion("Contains")).setToken("Hello World");

        // false asks for a synchronous submit, so status, response and error are read here without
        // waiting.
        GrpcSubmit submit = step.getRequest().submit(new WsdlSubmitContext(step), false);
        // On ERROR the response is null, so the error is printed instead.
        System.out.println(submit.getStatus() == Submit.Status.FINISHED ? submit.getResponse().getContentAsString() : submit.getError());
        System.out.println("Assertion status: " + step.getAssertionStatus());
    }
}
