/*
 * Maps an incoming servlet request onto a Swagger 2 operation by path and HTTP method, using a
 * PathExtractor built from the description. extractJsonSchema serializes the schema of the
 * request's body parameter for validation. determineResponseContent picks which declared error
 * response to mock when validation fails. Both go through the same method-to-operation switch, and
 * responses are configured through the shared ResponseSelector.
 */
package com.eviware.soapui.impl.rest.automock;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.models.Model;
import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.Response;
import io.swagger.models.Swagger;
import io.swagger.models.parameters.BodyParameter;
import io.swagger.models.parameters.Parameter;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwaggerOperationExtractor implements OperationExtractor {
  private static final Logger log = LoggerFactory.getLogger(SwaggerOperationExtractor.class);
  private final ResponseSelector responseSelector;
  private final Swagger swagger;
  private final ObjectMapper objectMapper;
  private final PathExtractor<Path> pathExtractor;

  public SwaggerOperationExtractor(ResponseSelector responseSelector, Swagger swagger, ObjectMapper objectMapper) {
    this.responseSelector = responseSelector;
    this.swagger = swagger;
    pathExtractor = new PathExtractor<>(swagger);
    this.objectMapper = objectMapper;
  }

  /**
   * Only an exact "application/json" content type is matched, so a type with parameters such as
   * "application/json; charset=UTF-8" gives null here and leads to the blank 400.
   */
  public Operation extractOperation(HttpServletRequest request) {
    if (request.getContentType() != null && request.getContentType().equals("application/json")) {
      Optional<Path> pathItem = pathExtractor.getPath(request.getRequestURI());
      if (pathItem.isEmpty()) {
        return null;
      }
      String method = request.getMethod();
      return extractOperation(pathItem.get(), method);
    }
    return null;
  }

  @Override
  public String extractJsonSchema(final HttpServletRequest request) {
    Optional<Path> maybePath = pathExtractor.getPath(request.getRequestURI());
    if (maybePath.isEmpty()) {
      return null;
    }

    Path path = maybePath.get();
    // A body parameter declared on the path is a fallback, used only when the operation has a
    // parameter list without a body; an operation with no parameter list yields no schema at all.
    Optional<BodyParameter> fallbackBody = path.getParameters() != null
     ? extractBodyParameter(path.getParameters())
     : Optional.empty();

    String method = request.getMethod();
    Operation operation = extractOperation(path, method);
    if (operation == null || operation.getParameters() == null) {
      return null;
    }
    Optional<BodyParameter> maybeBody = extractBodyParameter(operation.getParameters());

    BodyParameter body = maybeBody.orElseGet(() -> fallbackBody.orElse(null));
    if (body == null) {
      return null;
    }
    Model schema = body.getSchema();
    if (schema == null) {
      return null;
    }
    // A serialization failure is logged and becomes null, which the dispatcher treats as a valid
    // request.
    try {
      return objectMapper.writeValueAsString(schema);
    } catch (IOException e) {
      log.warn("Was unable to read the schema for the request. Request validation not run.");
    }
    return null;
  }

  /**
   * Takes the first parameter whose location is body and which is a BodyParameter; query, header
   * and other parameters are ignored.
   */
  private Optional<BodyParameter> extractBodyParameter(final List<Parameter> parameters) {
    return parameters.stream()
            .filter(parameter -> parameter.getIn().equals("body") && parameter instanceof BodyParameter)
            .map(BodyParameter.class::cast)
            .findFirst();
  }

  private Operation extractOperation(final Path pathItem, final String method) {
    // Verb names match case-sensitively; any other verb, such as TRACE, is logged and yields null,
    // so no validation runs.
    switch (method) {
      case "GET":
        return pathItem.getGet();
      case "PUT":
        return pathItem.getPut();
      case "POST":
        return pathItem.getPost();
      case "DELETE":
        return pathItem.getDelete();
      case "OPTIONS":
        return pathItem.getOptions();
      case "HEAD":
        return pathItem.getHead();
      case "PATCH":
        return pathItem.getPatch();
      default:
        log.warn("Unknown http verb {}. Request validation not run.", method);
    }

    return null;
  }


  @Override
  public void determineResponseContent(ResponseAdapter mockResponse, HttpServletRequest request) {
    // Uses the content-type-checked lookup, so a request that cannot be matched to an operation
    // falls through to the blank 400 at the end.
    Operation operation = extractOperation(request);
    String method = request.getMethod();

    if (operation != null) {
      Map<String, Response> responses = operation.getResponses();

      // A declared 422 takes priority: its entry is mocked with its example body, and a 422 key
      // mapped to null gets a blank 422 instead.
      if (responses.containsKey("422")) {
        Response response = responses.get("422");
        if (response != null) {
          responseSelector.configureMockResponse(mockResponse,
                  new Swagger2SpecificationAdapter(swagger, response),
                  new RequestDefinition(method, "422", "application/json"));
        } else {
          responseSelector.configureBlankResponse(mockResponse,
                  new Swagger2SpecificationAdapter(swagger, response),
                  new RequestDefinition(method, "422", "application/json"));
        }
        return;
      }

      // Otherwise the codes in STATUS_CODE_FALLBACK_400 are tried in order, and the first one with
      // a declared response is mocked from its example.
      for (String value : STATUS_CODE_FALLBACK_400) {
        Response response = responses.get(value);
        if (response != null) {
          responseSelector.configureMockResponse(mockResponse,
                  new Swagger2SpecificationAdapter(swagger, response),
                  new RequestDefinition(method, value, "application/json", "400"));
          return;
        }
      }
      for (String value : STATUS_CODE_FALLBACK_400) {
        Response response = responses.get(value);
        if (response != null) {
          responseSelector.configureBlankResponse(mockResponse,
                  new Swagger2SpecificationAdapter(swagger, response),
                  new RequestDefinition(method, value, "application/json", "400"));
          return;
        }
      }
    }
    // With no matching operation or no declared response among these codes, a blank 400 is
    // written, without headers because the adapter has no response.
    responseSelector.configureBlankResponse(mockResponse,
            new Swagger2SpecificationAdapter(swagger, null),
            new RequestDefinition(method, "400", "application/json"));
  }


}
