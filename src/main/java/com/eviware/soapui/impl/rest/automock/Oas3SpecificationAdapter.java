/*
 * Exposes one OpenAPI 3 response to the mock response builder: literal content examples by media
 * type, header examples and header names, plus the spec-wide default response type. A null
 * response is allowed and behaves as one with no content and no headers.
 */
package com.eviware.soapui.impl.rest.automock;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.examples.Example;
import io.swagger.v3.oas.models.headers.Header;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.responses.ApiResponse;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Adapts one OpenAPI 3 response: the literal examples of its content and headers.
 */
public class Oas3SpecificationAdapter implements SpecificationAdapter {

  private final OpenAPI openApi;
  private final ApiResponse response;

  public Oas3SpecificationAdapter(OpenAPI openApi, ApiResponse response) {
    this.openApi = openApi;
    this.response = response;
  }

  @Override
  public String getDefaultResponseType() {
    Map<String, Object> extensions = openApi.getExtensions();
    // Read from the whole spec's extensions, not from the response, so every adapter of the same
    // spec returns the same value; null when the spec has none.
    return extensions == null ? null : (String) extensions.get(VIRT_DEFAULT_RESPONSE_TYPE_EXTENSION);
  }

  /**
   * The example of the content of this type, else the first of its named examples; null without
   * either.
   */
  @Override
  public Object getExampleForContentType(String contentType) {
    // Guards every level, so a missing response, content map or media type all give null.
    if (response == null || response.getContent() == null || response.getContent().get(contentType) == null) {
      return null;
    }
    MediaType mediaType = response.getContent().get(contentType);
    if (mediaType.getExample() != null) {
      return mediaType.getExample();
    }
    return firstExample(mediaType.getExamples());
  }

  private static Object firstExample(Map<String, Example> examples) {
    // Takes the first entry in the map's iteration order and returns its value, which may itself
    // be null.
    return examples == null || examples.isEmpty() ? null : examples.values().iterator().next().getValue();
  }

  @Override
  public String getHeaderExample(String key) {
    Header header = getHeader(key);
    if (header == null) {
      return null;
    }
    // Same order as for content: the single example wins over the named examples, and the result
    // is returned as text.
    Object example = header.getExample() != null ? header.getExample() : firstExample(header.getExamples());
    return example == null ? null : example.toString();
  }

  @Override
  public String getHeaderExampleForSchema(String key) {
    Header header = getHeader(key);
    // Reads only the example on the header's schema, ignoring the header's own examples.
    if (header == null || header.getSchema() == null || header.getSchema().getExample() == null) {
      return null;
    }
    return header.getSchema().getExample().toString();
  }

  private Header getHeader(String key) {
    return response == null || response.getHeaders() == null ? null : response.getHeaders().get(key);
  }

  @Override
  public Collection<String> getHeaderNames() {
    // Returns the headers map's key set view itself, not a copy.
    return response == null || response.getHeaders() == null ? Collections.emptyList() : response.getHeaders().keySet();
  }
}
