/*
 * Turns protobuf definition text, or an already serialized FileDescriptorSet, into linked file
 * descriptors and picks one service from them by its fully qualified name. Text is first compiled
 * into a temporary descriptor set file, which is then parsed as a stream like any other input.
 * Each file is built after its dependencies, through a cache keyed by file name, so a shared
 * import is built once and the same descriptor object is reused. The constructor then gathers the
 * top-level message types of every file into a type registry, and instances expose the service,
 * its methods, the files and that registry.
 */
package com.eviware.soapui.support.protobuf;

import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.TypeRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ProtoServiceDescriptor {
    private final static String DEPENDENCY_NOT_FOUND_ERROR = "Dependency \"%s\" not found";
    private final static String SERVICE_NOT_FOUND_ERROR = "Service \"%s\" not found";
    private final List<Descriptors.FileDescriptor> fileDescriptors;
    private final Descriptors.ServiceDescriptor serviceDescriptor;
    private final TypeRegistry typeRegistry;

    /**
     * Compiles the text, parses the resulting descriptor set and deletes that file whether parsing
     * succeeds or throws; try-with-resources closes the stream before the finally block runs, so
     * the file is no longer open when it is deleted.
     */
    public static ProtoServiceDescriptor create(String protoDefinitionContent, String fullServiceName) throws Exception {
        File descFile = ProtobufLoader.getDescFile(protoDefinitionContent);
        try (FileInputStream fileInputStream = new FileInputStream(descFile)) {
            return create(fileInputStream, fullServiceName);
        } finally {
            descFile.delete();
        }
    }

    /**
     * The stream must hold a binary FileDescriptorSet; it is read here but left open for the
     * caller to close.
     */
    public static ProtoServiceDescriptor create(InputStream inputStream, String fullServiceName) throws Exception {
        DescriptorProtos.FileDescriptorSet fileDescriptorSet = DescriptorProtos.FileDescriptorSet.parseFrom(inputStream);
        List<Descriptors.FileDescriptor> fileDescriptors = buildFileDescriptors(fileDescriptorSet);
        Descriptors.ServiceDescriptor serviceDescriptor = findService(fileDescriptors, fullServiceName);
        return new ProtoServiceDescriptor(fileDescriptors, serviceDescriptor);
    }

    private static List<Descriptors.FileDescriptor> buildFileDescriptors(DescriptorProtos.FileDescriptorSet fileDescriptorSet) throws InvalidDefinitionException {
        // Indexes every file in the set by its name so imports can be looked up; two files with
        // the same name make Collectors.toMap throw IllegalStateException.
        Map<String, DescriptorProtos.FileDescriptorProto> descriptors = fileDescriptorSet.getFileList().stream().collect(Collectors.toMap(DescriptorProtos.FileDescriptorProto::getName, Function.identity()));
        Map<String, Descriptors.FileDescriptor> cache = new HashMap<>();
        // Results keep the set's own file order; dependencies only change the order in which files
        // are built.
        List<Descriptors.FileDescriptor> fileDescriptors = new ArrayList<>();
        for (DescriptorProtos.FileDescriptorProto fileDescriptorProto : fileDescriptorSet.getFileList()) {
            fileDescriptors.add(buildFileDescriptor(fileDescriptorProto, descriptors, cache));
        }
        return fileDescriptors;
    }

    private static Descriptors.FileDescriptor buildFileDescriptor(DescriptorProtos.FileDescriptorProto protoDescriptor,
                                                                  Map<String, DescriptorProtos.FileDescriptorProto> descriptors,
                                                                  Map<String, Descriptors.FileDescriptor> cache) throws InvalidDefinitionException {
        String descriptorName = protoDescriptor.getName();
        // A file already reached as another file's import is built; returning the cached instance
        // keeps every dependent pointing at the same descriptor.
        if (cache.containsKey(descriptorName)) {
            return cache.get(descriptorName);
        }
        List<Descriptors.FileDescriptor> dependencies = new ArrayList<>();
        for (String dependencyName : protoDescriptor.getDependencyList()) {
            // Imports must be present in the same set, since nothing else is searched; for
            // example, importing "common.proto" without that file in the set fails here.
            if (!descriptors.containsKey(dependencyName)) {
                throw new InvalidDefinitionException(String.format(DEPENDENCY_NOT_FOUND_ERROR, dependencyName));
            }
            Descriptors.FileDescriptor dependencyDescriptor = buildFileDescriptor(descriptors.get(dependencyName), descriptors, cache);
            dependencies.add(dependencyDescriptor);
        }
        try {
            // buildFrom needs all dependencies already built, which the loop above ensures;
            // validation errors such as unresolved type names are rethrown as
            // InvalidDefinitionException, and nothing is cached for a file that fails.
            Descriptors.FileDescriptor fileDescriptor = Descriptors.FileDescriptor.buildFrom(protoDescriptor,
                    dependencies.toArray(new Descriptors.FileDescriptor[0]));
            cache.put(descriptorName, fileDescriptor);
            return fileDescriptor;
        } catch (Descriptors.DescriptorValidationException e) {
            throw new InvalidDefinitionException(e);
        }
    }

    private static Descriptors.ServiceDescriptor findService(List<Descriptors.FileDescriptor> fileDescriptors, String fullServiceName) throws InvalidDefinitionException {
        // The part after the last dot is the service name and everything before it is the package,
        // e.g. "shop.v1.Cart" gives package "shop.v1" and service "Cart".
        int dotIndex = fullServiceName.lastIndexOf(".");
        String packageName = fullServiceName.substring(0, dotIndex);
        String serviceName = fullServiceName.substring(dotIndex + 1);
        Descriptors.ServiceDescriptor serviceDescriptor = null;
        for (Descriptors.FileDescriptor fileDescriptor : fileDescriptors) {
            // Only files whose declared package matches exactly are searched, and the first one
            // that defines the service wins.
            if (!fileDescriptor.getPackage().equals(packageName)) {
                continue;
            }
            serviceDescriptor = fileDescriptor.findServiceByName(serviceName);
            if (serviceDescriptor != null) {
                break;
            }
        }
        // Also reached when no file declares the package at all.
        if (serviceDescriptor == null) {
            throw new InvalidDefinitionException(String.format(SERVICE_NOT_FOUND_ERROR, fullServiceName));
        }
        return serviceDescriptor;

    }

    private ProtoServiceDescriptor(List<Descriptors.FileDescriptor> fileDescriptors, Descriptors.ServiceDescriptor serviceDescriptor) {
        this.fileDescriptors = fileDescriptors;
        this.serviceDescriptor = serviceDescriptor;
        this.typeRegistry = buildTypeRegistry(fileDescriptors);
    }

    public Descriptors.ServiceDescriptor getServiceDescriptor() {
        return serviceDescriptor;
    }

    public Descriptors.MethodDescriptor getMethodDescriptor(String methodName) {
        return serviceDescriptor.findMethodByName(methodName);
    }

    public List<Descriptors.FileDescriptor> getFileDescriptors() {
        // A read-only view over the list held by this object.
        return Collections.unmodifiableList(fileDescriptors);
    }

    private TypeRegistry buildTypeRegistry(List<Descriptors.FileDescriptor> fileDescriptors) {
        // Only each file's top-level message types are collected here; nested types are not listed
        // directly.
        List<Descriptors.Descriptor> messageTypes = fileDescriptors.stream()
                .flatMap(fileDescriptor -> fileDescriptor.getMessageTypes().stream())
                .collect(Collectors.toList());

        return TypeRegistry.newBuilder()
                .add(messageTypes)
                .build();
    }

    public TypeRegistry getTypeRegistry() {
        return typeRegistry;
    }
}
