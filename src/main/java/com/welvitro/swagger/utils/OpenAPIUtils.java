package com.welvitro.swagger.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.io.UncheckedIOException;

public class OpenAPIUtils {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final ObjectMapper YAML = new ObjectMapper(new YAMLFactory());
    private static final ObjectMapper XML = new XmlMapper();

    /**
     * A string example as it is; any other example written as the content type asks: XML or YAML
     * when it names them, else pretty-printed JSON.
     */
    public static String extractStringFromExampleObject(String contentType, Object example) {
        // A string example is returned as is, even under an XML or YAML content type, so text that
        // is already written out is never quoted or encoded a second time.
        if (example instanceof String) {
            return (String) example;
        }
        // A null content type becomes empty and falls through to JSON. Lowercasing lets
        // "application/XML" or "text/YAML" match as well.
        String type = contentType == null ? "" : contentType.toLowerCase();
        try {
            if (type.contains("xml")) {
                return XML.writeValueAsString(example);
            } else if (type.contains("yaml")) {
                return YAML.writeValueAsString(example);
            }
            return JSON.writerWithDefaultPrettyPrinter().writeValueAsString(example);
        } catch (JsonProcessingException e) {
            // Wrapped unchecked so callers need no throws clause. The original Jackson exception
            // stays as the cause.
            throw new UncheckedIOException(e);
        }
    }
}
