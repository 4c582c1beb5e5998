/*
 * Finds the OpenAPI 3 operation for an incoming servlet request by URI and HTTP method, serializes
 * its JSON request-body schema, and fills a mock error response from the responses that operation
 * declares. Every lookup goes through the path extractor and then the path item's operations map.
 * Any failure along the way yields null or a blank 400 instead of an exception.
 */
package com.eviware.soapui.impl.rest.automock;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The OpenAPI 3 counterpart of SwaggerOperationExtractor: the body schema comes from the
 * operation's application/json request body, and the error response is chosen the same way.
 */
public class Oas3OperationExtractor implements OperationExtractor {
  private static final Logger log = LoggerFactory.getLogger(Oas3OperationExtractor.class);
  private static final String APPLICATION_JSON = "application/json";
  private final ResponseSelector responseSelector;
  private final OpenAPI openApi;
  private final ObjectMapper objectMapper;
  private final PathExtractor<PathItem> pathExtractor;

  public Oas3OperationExtractor(ResponseSelector responseSelector, OpenAPI openApi, ObjectMapper objectMapper) {
    this.responseSelector = responseSelector;
    this.openApi = openApi;
    this.objectMapper = objectMapper;
    // Built over the same spec, so request URIs are matched against its paths.
    pathExtractor = new PathExtractor<>(openApi);
  }

  /**
   * Only an exact "application/json" content type matches, as for Swagger 2.
   */
  public Operation extractOperation(HttpServletRequest request) {
    // For example, "application/json; charset=UTF-8" or a missing content type gives null.
    if (!APPLICATION_JSON.equals(request.getContentType())) {
      return null;
    }
    // An unmatched path, or a verb the path does not define, also gives null.
    return pathExtractor.getPath(request.getRequestURI()).map(path -> extractOperation(path, request.getMethod())).orElse(null);
  }

  @Override
  public String extractJsonSchema(HttpServletRequest request) {
    Optional<PathItem> path = pathExtractor.getPath(request.getRequestURI());
    // Unlike extractOperation, this lookup does not check the request's content type.
    Operation operation = path.map(p -> extractOperation(p, request.getMethod())).orElse(null);
    if (operation == null || operation.getRequestBody() == null || operation.getRequestBody().getContent() == null) {
      return null;
    }
    // Only the exact application/json media entry is used; a body declared only as text/plain
    // yields no schema.
    MediaType mediaType = operation.getRequestBody().getContent().get(APPLICATION_JSON);
    Schema<?> schema = mediaType == null ? null : mediaType.getSchema();
    if (schema == null) {
      return null;
    }
    try {
      return objectMapper.writeValueAsString(schema);
    } catch (JsonProcessingException e) {
      // A serialization failure is logged and falls through to the null below.
      log.warn("Was unable to read the schema for the request. Request validation not run.");
    }
    return null;
  }

  private Operation extractOperation(PathItem pathItem, String method) {
    try {
      // valueOf needs the exact enum name, so "GET" resolves while "get" or an unknown verb throws
      // and is logged; a verb the path lacks maps to null.
      return pathItem.readOperationsMap().get(PathItem.HttpMethod.valueOf(method));
    } catch (IllegalArgumentException e) {
      log.warn("Unknown http verb {}. Request validation not run.", method);
      return null;
    }
  }

  /**
   * A declared 422 comes first, then the first code of STATUS_CODE_FALLBACK_400 that the operation
   * declares, and otherwise a blank 400.
   */
  @Override
  public void determineResponseContent(ResponseAdapter mockResponse, HttpServletRequest request) {
    // Goes through extractOperation, so a request that is not exactly application/json always ends
    // in the blank 400 below.
    Operation operation = extractOperation(request);
    String method = request.getMethod();
    ApiResponses responses = operation == null ? null : operation.getResponses();

    if (responses != null) {
      // containsKey is checked instead of a null get, so a 422 key is chosen even when its value
      // is null, which configure then answers with a blank response.
      if (responses.containsKey("422")) {
        configure(mockResponse, responses.get("422"), new RequestDefinition(method, "422", APPLICATION_JSON));
        return;
      }
      // The fallback codes are tried in array order and the first declared one wins; its
      // definition also carries "400".
      for (String value : STATUS_CODE_FALLBACK_400) {
        ApiResponse response = responses.get(value);
        if (response != null) {
          configure(mockResponse, response, new RequestDefinition(method, value, APPLICATION_JSON, "400"));
          return;
        }
      }
    }
    // No usable response was found, so the adapter gets a null response and only spec-level data.
    responseSelector.configureBlankResponse(mockResponse, new Oas3SpecificationAdapter(openApi, null),
            new RequestDefinition(method, "400", APPLICATION_JSON));
  }

  private void configure(ResponseAdapter mockResponse, ApiResponse response, RequestDefinition requestDefinition) {
    if (response != null) {
      responseSelector.configureMockResponse(mockResponse, new Oas3SpecificationAdapter(openApi, response), requestDefinition);
    } else {
      responseSelector.configureBlankResponse(mockResponse, new Oas3SpecificationAdapter(openApi, null), requestDefinition);
    }
  }
}
