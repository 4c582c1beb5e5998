/*
 * Checks an incoming REST mock request body against the JSON schema that the API description gives
 * for its path and method. It answers an invalid request with an error response built from that
 * description instead of the normal mock. Each of the three dispatch entry points wraps the
 * delegate dispatcher's call in a deferred supplier and passes it, with the servlet request and
 * response, to one shared routine. That routine asks the operation extractor for a schema, reads
 * the body and validates it, then either builds the error result or runs the supplier. The
 * constructor used decides whether the extractor works on an OpenAPI 3 or a Swagger 2 description.
 */
package com.eviware.soapui.impl.rest.automock;

import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockResult;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.mock.HttpMockDispatcher;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.support.AbstractHttpMockDispatcher;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.inflector.schema.SchemaValidator;
import io.swagger.models.Swagger;
import io.swagger.v3.oas.models.OpenAPI;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestValidationDispatcher extends AbstractHttpMockDispatcher {

  public static final String APPLICATION_JSON = "application/json";
  private final HttpMockDispatcher restMockDispatcher;
  private final WsdlMockRunContext mockRunContext;
  /**
   * Shared by both extractors; NON_NULL drops null fields when a schema model is written out as
   * JSON, so the schema string holds only the fields that are set.
   */
  private static final ObjectMapper objectMapper = new ObjectMapper()
          .setSerializationInclusion(JsonInclude.Include.NON_NULL);
  private static final Logger log = LoggerFactory.getLogger(RequestValidationDispatcher.class);
  private final OperationExtractor operationExtractor;

  public RequestValidationDispatcher(HttpMockDispatcher restMockDispatcher, WsdlMockRunContext mockRunContext, OpenAPI openApi) {
    this.restMockDispatcher = restMockDispatcher;
    this.mockRunContext = mockRunContext;
    this.operationExtractor = new Oas3OperationExtractor(
            new ResponseSelector(),
            openApi,
            objectMapper
    );
  }

  public RequestValidationDispatcher(HttpMockDispatcher restMockDispatcher, WsdlMockRunContext mockRunContext, Swagger swagger) {
    this.restMockDispatcher = restMockDispatcher;
    this.mockRunContext = mockRunContext;
    this.operationExtractor = new SwaggerOperationExtractor(
            new ResponseSelector(),
            swagger,
            objectMapper);
  }

  @Override
  public MockResult dispatchRequest(MockRequest request, MockResponse response) throws DispatchException {
    // The delegate call is wrapped in a lambda so it runs only if validation passes or if building
    // the error response fails.
    return runRequestValidationOrDispatch(request.getHttpRequest(), request.getHttpResponse(), () -> restMockDispatcher.dispatchRequest(request, response));
  }

  @Override
  public MockResult dispatchRequest(HttpServletRequest request, HttpServletResponse response) throws DispatchException {
    return runRequestValidationOrDispatch(request, response, () -> restMockDispatcher.dispatchRequest(request, response));
  }

  @Override
  public MockResult dispatchCustomRequest(HttpServletRequest request, HttpServletResponse response, Callable<MockResult> mockResultGetter) throws DispatchException {
    return runRequestValidationOrDispatch(request, response, () -> restMockDispatcher.dispatchCustomRequest(request, response, mockResultGetter));
  }

  /**
   * Parses the whole body as one JSON object; any read or parse failure, such as an empty body or
   * a JSON array, yields an empty map, which is then validated like a real body.
   */
  private Map<String, Object> readBody(HttpServletRequest request) {
    try {
      return objectMapper.readValue(request.getReader(), new TypeReference<Map<String, Object>>() {});
    } catch (IOException e) {
      return new HashMap<>();
    }
  }

  /**
   * An invalid body short-circuits to the generated error result; if building that result throws,
   * the error is logged and the request falls through to the normal dispatcher, exactly as a valid
   * one does.
   */
  private MockResult runRequestValidationOrDispatch(HttpServletRequest request,
                                                    HttpServletResponse response,
                                                    ThrowingSupplier<MockResult, DispatchException> dispatcher) throws DispatchException {
    if (!validAccordingToSchema(request)) {
      try {
        return createInvalidResponse(new RestMockRequest(request, response, mockRunContext));
      } catch (Exception e) {
        log.error(e.getMessage(), e);
      }
    }

    return dispatcher.get();
  }

  private boolean validAccordingToSchema(HttpServletRequest request) {
    return validAccordingToSchema(
            operationExtractor.extractJsonSchema(request),
            readBody(request)
    );
  }

  /**
   * A null schema means the extractor found no body schema for the request, so the request counts
   * as valid.
   */
  private boolean validAccordingToSchema(String jsonSchema, Map<String, Object> body) {
    if (jsonSchema != null) {
      if (!SchemaValidator.validate(body, jsonSchema, SchemaValidator.Direction.INPUT)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Builds a result around a fresh, empty REST mock response; the extractor then sets status,
   * content type, headers and content through an adapter that wraps both the servlet response and
   * that mock response.
   */
  private MockResult createInvalidResponse(RestMockRequest restMockRequest) {
    RestMockResult mockResult = new RestMockResult(restMockRequest);
    RESTMockResponseConfig restMockResponseConfig = RESTMockResponseConfig.Factory.newInstance();
    RestMockResponse restMockResponse = new RestMockResponse(null, restMockResponseConfig);

    operationExtractor.determineResponseContent(
            new MultiResponseAdapter(
                    new HttpServletResponseAdapter(restMockRequest.getHttpResponse()),
                    new RestMockResponseAdapter(restMockResponse)
            ),
            restMockRequest.getHttpRequest()
    );

    mockResult.setMockResponse(restMockResponse);

    return mockResult;
  }

  /**
   * Lets the dispatch lambdas throw the checked DispatchException, which
   * java.util.function.Supplier would not allow.
   */
  private interface ThrowingSupplier<R, E extends Exception> {
    R get() throws E;
  }
}
