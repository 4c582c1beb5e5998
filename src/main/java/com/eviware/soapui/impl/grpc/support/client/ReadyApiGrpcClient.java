/*
 * Calls gRPC methods that are known only through protobuf descriptors, over a Netty channel built
 * once in the constructor. Each call builds a method descriptor with DynamicMessage marshallers,
 * parses JSON request text into a DynamicMessage and prints the response back as JSON. Parsing and
 * printing share the type registry, which resolves Any fields. Optional call credentials are
 * attached per call, and only unary methods are carried out. shutdown closes the channel and
 * should come after the last call.
 */
package com.eviware.soapui.impl.grpc.support.client;

import com.eviware.soapui.support.StringUtils;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.TypeRegistry;
import com.google.protobuf.util.JsonFormat;

import io.grpc.CallCredentials;
import io.grpc.CallOptions;
import io.grpc.ChannelCredentials;
import io.grpc.ClientCall;
import io.grpc.ManagedChannel;
import io.grpc.MethodDescriptor;
import io.grpc.netty.NettyChannelBuilder;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.ClientCalls;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReadyApiGrpcClient {

    /**
     * Number of seconds shutdown waits for the channel to terminate.
     */
    private static final long SHUTDOWN_TIMEOUT = 5L;
    /**
     * An empty JSON object, which parses to a message with every field at its default.
     */
    public static final String EMPTY_MESSAGE = "{}";

    private final ManagedChannel channel;
    private final TypeRegistry typeRegistry;

    public ReadyApiGrpcClient(String target, TypeRegistry typeRegistry, ChannelCredentials channelCredentials) {
        this.typeRegistry = typeRegistry;
        channel = buildManagedChannel(target, channelCredentials);
    }

    /**
     * Null credentials give a plaintext channel without TLS; otherwise the given credentials
     * configure the transport.
     */
    private ManagedChannel buildManagedChannel(String target, ChannelCredentials channelCredentials) {
        NettyChannelBuilder channelBuilder;
        if (channelCredentials == null) {
            channelBuilder = NettyChannelBuilder.forTarget(target).usePlaintext();
        } else {
            channelBuilder = NettyChannelBuilder.forTarget(target, channelCredentials);
        }
        return channelBuilder.build();
    }

    /**
     * Calls without per-call credentials.
     */
    public List<String> call(Descriptors.MethodDescriptor protoMethod, MethodDescriptor.MethodType methodType, List<String> requestContents) throws InvalidProtocolBufferException {
        return call(protoMethod, methodType, requestContents, null);
    }

    public List<String> call(Descriptors.MethodDescriptor protoMethod, MethodDescriptor.MethodType methodType, List<String> requestContents, CallCredentials callCredentials) throws InvalidProtocolBufferException {

        MethodDescriptor<DynamicMessage, DynamicMessage> methodDescriptor = buildMethodDescriptor(protoMethod, methodType);
        // A null or empty list becomes a single "{}", so the unary branch always finds an element
        // at index 0.
        List<String> preparedRequestContents = prepareRequestMessages(requestContents);
        // CallOptions is immutable; withCallCredentials returns a new instance, hence the
        // reassignment.
        CallOptions callOptions = CallOptions.DEFAULT;
        if (callCredentials != null) {
            callOptions = callOptions.withCallCredentials(callCredentials);
        }

        List<String> responseContents = new ArrayList<>();
        switch (methodType) {
            case UNARY: {
                // Only the first request content is sent; with ["{\"id\":1}", "{}"] the unary call
                // carries id 1 and the second entry is not used.
                DynamicMessage requestMessage = buildRequestMessage(protoMethod.getInputType(), preparedRequestContents.get(0));
                DynamicMessage responseMessage = callUnary(methodDescriptor, callOptions, requestMessage);
                responseContents.add(getResponseContent(responseMessage));
                break;
            }
            case CLIENT_STREAMING: {
                // Every streaming kind throws UnsupportedOperationException before any network
                // call is made.
                throw new UnsupportedOperationException();
            }
            case SERVER_STREAMING: {
                throw new UnsupportedOperationException();
            }
            case BIDI_STREAMING: {
                throw new UnsupportedOperationException();
            }
            case UNKNOWN: {
                throw new IllegalArgumentException();
            }
        }

        return responseContents;
    }

    private MethodDescriptor<DynamicMessage, DynamicMessage> buildMethodDescriptor(Descriptors.MethodDescriptor protoMethod, MethodDescriptor.MethodType methodType) {
        // Joins the service's full name and the method name with a slash, so method Get of service
        // pkg.Svc becomes "pkg.Svc/Get".
        String fullMethodName = MethodDescriptor.generateFullMethodName(protoMethod.getService().getFullName(), protoMethod.getName());
        // Marshallers need a prototype message; buildPartial yields an empty instance of the type
        // without the required-field check that build performs.
        MethodDescriptor.Marshaller<DynamicMessage> inputTypeMarshaller = ProtoUtils.marshaller(DynamicMessage.newBuilder(protoMethod.getInputType()).buildPartial());
        MethodDescriptor.Marshaller<DynamicMessage> outputTypeMarshaller = ProtoUtils.marshaller(DynamicMessage.newBuilder(protoMethod.getOutputType()).buildPartial());
        return MethodDescriptor.<DynamicMessage, DynamicMessage>newBuilder()
                .setFullMethodName(fullMethodName)
                .setRequestMarshaller(inputTypeMarshaller)
                .setResponseMarshaller(outputTypeMarshaller)
                .setType(methodType)
                .build();
    }

    private DynamicMessage callUnary(MethodDescriptor<DynamicMessage, DynamicMessage> methodDescriptor, CallOptions callOptions, DynamicMessage requestMessage) {
        ClientCall<DynamicMessage, DynamicMessage> clientCall = channel.newCall(methodDescriptor, callOptions);
        // Blocks until the server replies; a failed call surfaces as a StatusRuntimeException from
        // the gRPC stub layer.
        return ClientCalls.blockingUnaryCall(clientCall, requestMessage);
    }

    public void shutdown() {
        // An already closed channel is skipped, so calling shutdown twice does nothing the second
        // time.
        if (!channel.isShutdown() && !channel.isTerminated()) {
            channel.shutdown();
            try {
                // Waits at most SHUTDOWN_TIMEOUT seconds; an interrupt ends the wait early and the
                // channel stays in its shutting-down state.
                channel.awaitTermination(SHUTDOWN_TIMEOUT, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private List<DynamicMessage> buildRequestMessages(Descriptors.Descriptor inputDescriptor, List<String> requestContents) throws InvalidProtocolBufferException {
        JsonFormat.Parser parser = JsonFormat.parser().usingTypeRegistry(typeRegistry);
        List<DynamicMessage> dynamicMessages = new ArrayList<>();
        for (String requestContent : requestContents) {
            Message.Builder messageBuilder = DynamicMessage.newBuilder(inputDescriptor);
            parser.merge(emptyMessageIfNullOrEmpty(requestContent), messageBuilder);
            dynamicMessages.add((DynamicMessage) messageBuilder.build());
        }
        return dynamicMessages;
    }

    private DynamicMessage buildRequestMessage(Descriptors.Descriptor inputDescriptor, String requestContent) throws InvalidProtocolBufferException {
        JsonFormat.Parser parser = JsonFormat.parser().usingTypeRegistry(typeRegistry);
        Message.Builder messageBuilder = DynamicMessage.newBuilder(inputDescriptor);
        // Parsing merges into a fresh builder; the default JsonFormat parser throws
        // InvalidProtocolBufferException on fields the descriptor does not define.
        parser.merge(emptyMessageIfNullOrEmpty(requestContent), messageBuilder);
        return (DynamicMessage) messageBuilder.build();
    }

    private String getResponseContent(DynamicMessage dynamicMessage) throws InvalidProtocolBufferException {
        // Field names stay as written in the proto, such as user_id rather than userId, and fields
        // at default values like 0 or "" are printed instead of omitted.
        JsonFormat.Printer printer = JsonFormat.printer()
                .usingTypeRegistry(typeRegistry)
                .preservingProtoFieldNames()
                .includingDefaultValueFields();
        return printer.print(dynamicMessage);
    }

    private List<String> prepareRequestMessages(List<String> requestMessages) {
        if (requestMessages == null || requestMessages.isEmpty()) {
            return List.of(EMPTY_MESSAGE);
        } else {
            return requestMessages;
        }
    }

    private String emptyMessageIfNullOrEmpty(String requestMessage) {
        // Null and "" both become "{}", so an empty request body still parses to a valid default
        // message.
        return StringUtils.isNullOrEmpty(requestMessage) ? EMPTY_MESSAGE : requestMessage;
    }
}
