/*
 * Stand-in for a gRPC server that the project's gRPC requests call: not part of the project, only
 * for its tests and the README's example. It serves the unary methods of the service in
 * greeter.proto beside it, on this machine, answering each request with a greeting built from the
 * request's name. Started with a token, it rejects calls without "authorization: Bearer <token>".
 */
package grpcstub;

import com.eviware.soapui.support.protobuf.ProtoServiceDescriptor;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;

import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.ServerCalls;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class GrpcStubServer {
    public static final Path PROTO = Paths.get("stubs", "grpcstub", "greeter.proto");
    public static final String SERVICE = "helloworld.Greeter";
    private static final Metadata.Key<String> AUTHORIZATION = Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER);

    /**
     * Usage: GrpcStubServer port [token]
     */
    public static void main(String[] args) throws Exception {
        Server server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("gRPC stand-in listening on localhost:" + server.getPort());
        server.awaitTermination();
    }

    /**
     * A null token lets every call through.
     */
    public static Server start(int port, String token) throws Exception {
        Descriptors.ServiceDescriptor service = ProtoServiceDescriptor.create(Files.readString(PROTO), SERVICE).getServiceDescriptor();
        ServerServiceDefinition.Builder definition = ServerServiceDefinition.builder(service.getFullName());
        for (Descriptors.MethodDescriptor method : service.getMethods()) {
            // Streaming methods are skipped, so unlike a full server for this proto only unary
            // calls are served; gRPC answers a call to an unregistered method with UNIMPLEMENTED.
            if (method.isClientStreaming() || method.isServerStreaming()) {
                continue;
            }
            MethodDescriptor<DynamicMessage, DynamicMessage> descriptor = MethodDescriptor.<DynamicMessage, DynamicMessage>newBuilder()
                    .setType(MethodDescriptor.MethodType.UNARY)
                    .setFullMethodName(MethodDescriptor.generateFullMethodName(service.getFullName(), method.getName()))
                    .setRequestMarshaller(ProtoUtils.marshaller(DynamicMessage.getDefaultInstance(method.getInputType())))
                    .setResponseMarshaller(ProtoUtils.marshaller(DynamicMessage.getDefaultInstance(method.getOutputType())))
                    .build();
            definition.addMethod(descriptor, ServerCalls.asyncUnaryCall((request, observer) -> {
                observer.onNext(greet(request, method.getOutputType()));
                observer.onCompleted();
            }));
        }
        return NettyServerBuilder.forAddress(new InetSocketAddress("localhost", port))
                .addService(ServerInterceptors.intercept(definition.build(), new BearerCheck(token)))
                .build()
                .start();
    }

    private static DynamicMessage greet(DynamicMessage request, Descriptors.Descriptor replyType) {
        Descriptors.FieldDescriptor nameField = request.getDescriptorForType().findFieldByName("name");
        // A request type without a name field gives the reply "Hello " with nothing after it.
        Object name = nameField == null ? "" : request.getField(nameField);
        return DynamicMessage.newBuilder(replyType)
                .setField(replyType.findFieldByName("message"), "Hello " + name)
                .build();
    }

    private static class BearerCheck implements ServerInterceptor {
        private final String token;

        BearerCheck(String token) {
            this.token = token;
        }

        @Override
        public <ReqT, RespT> ServerCall.Listener<ReqT> interceptCall(ServerCall<ReqT, RespT> call, Metadata headers,
                                                                     ServerCallHandler<ReqT, RespT> next) {
            if (token != null && !("Bearer " + token).equals(headers.get(AUTHORIZATION))) {
                call.close(Status.UNAUTHENTICATED.withDescription("expected bearer token missing"), new Metadata());
                return new ServerCall.Listener<>() {
                };
            }
            return next.startCall(call, headers);
        }
    }
}
