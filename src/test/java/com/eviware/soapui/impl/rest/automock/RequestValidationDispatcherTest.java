/*
 * Tests that RequestValidationDispatcher checks a JSON request body against the schema of the
 * matching operation in a Swagger 2 or OpenAPI 3 specification. Valid requests, and requests to
 * paths the spec lacks, go to a wrapped dispatcher; invalid ones are answered directly with an
 * error response taken from the spec. Both spec forms describe the same two operations, so one
 * shared check, checkDispatching, runs against each. The call counter in the wrapped dispatcher
 * shows whether a request was forwarded. Further tests cover an operation with no error response,
 * a Swagger 2 error described only by a schema, and a concrete path declared after a template.
 */
package com.eviware.soapui.impl.rest.automock;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockResult;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.support.AbstractHttpMockDispatcher;
import io.swagger.models.ModelImpl;
import io.swagger.models.Response;
import io.swagger.models.Swagger;
import io.swagger.models.properties.IntegerProperty;
import io.swagger.models.properties.StringProperty;
import io.swagger.util.Json;
import io.swagger.util.Yaml;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.PathItem;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.headers.Header;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.media.ObjectSchema;
import io.swagger.v3.oas.models.media.StringSchema;
import io.swagger.v3.oas.models.parameters.RequestBody;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.responses.ApiResponses;
import io.swagger.v3.oas.models.servers.Server;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RequestValidationDispatcherTest {
    /**
     * An object that requires a string "name"; both operations use it, so "{}" and {"age": 3} fail
     * it while {"name": "Ann"} passes.
     */
    private static final String BODY_SCHEMA = "{\"type\": \"object\", \"required\": [\"name\"], \"properties\": {\"name\": {\"type\": \"string\"}}}";
    /**
     * Swagger 2 spec with basePath /api: PUT /users/{id} declares 200 and 422, the 422 carrying an
     * example body and an X-Reason header given only a type; POST /orders declares just a default
     * response whose example is "bad order".
     */
    private static final String SWAGGER = "{\"swagger\": \"2.0\", \"basePath\": \"/api\", \"paths\": {"
            + "\"/users/{id}\": {\"put\": {\"parameters\": [{\"in\": \"body\", \"name\": \"body\", \"schema\": " + BODY_SCHEMA + "}],"
            + " \"responses\": {\"200\": {\"description\": \"ok\"}, \"422\": {\"description\": \"invalid\","
            + " \"examples\": {\"application/json\": {\"error\": \"name missing\"}}, \"headers\": {\"X-Reason\": {\"type\": \"string\"}}}}}},"
            + "\"/orders\": {\"post\": {\"parameters\": [{\"in\": \"body\", \"name\": \"body\", \"schema\": " + BODY_SCHEMA + "}],"
            + " \"responses\": {\"default\": {\"description\": \"error\", \"examples\": {\"application/json\": \"bad order\"}}}}}}}";

    /**
     * The single result the wrapped dispatcher returns, so assertSame proves a result came from
     * forwarding rather than from the validator.
     */
    private final RestMockResult wrappedResult = new RestMockResult(null);
    /**
     * JUnit 5 makes a new instance per test method by default, so the call counter starts at 0 in
     * each test.
     */
    private final WrappedDispatcher wrapped = new WrappedDispatcher();

    private class WrappedDispatcher extends AbstractHttpMockDispatcher {
        int calls;

        @Override
        public MockResult dispatchRequest(HttpServletRequest request, HttpServletResponse response) {
            calls++;
            return wrappedResult;
        }
    }

    /**
     * OpenAPI 3 form of SWAGGER: the server URL supplies the /api prefix, the X-Reason header has
     * the example "missing-name", and the /orders error sits under the range key "4XX" instead of
     * default.
     */
    private static OpenAPI openApi() {
        ObjectSchema body = new ObjectSchema();
        body.addProperty("name", new StringSchema());
        body.setRequired(List.of("name"));
        RequestBody requestBody = new RequestBody().content(new Content().addMediaType("application/json", new MediaType().schema(body)));
        ApiResponse invalid = new ApiResponse().description("invalid")
                .content(new Content().addMediaType("application/json", new MediaType().example(Map.of("error", "name missing"))))
                .headers(Map.of("X-Reason", new Header().example("missing-name")));
        ApiResponse error = new ApiResponse().description("error")
                .content(new Content().addMediaType("application/json", new MediaType().example("bad order")));
        return new OpenAPI().servers(List.of(new Server().url("http://localhost:8080/api")))
                .paths(new Paths()
                        .addPathItem("/users/{id}", new PathItem().put(new Operation().requestBody(requestBody)
                                .responses(new ApiResponses().addApiResponse("200", new ApiResponse()).addApiResponse("422", invalid))))
                        .addPathItem("/orders", new PathItem().post(new Operation().requestBody(requestBody)
                                .responses(new ApiResponses().addApiResponse("4XX", error)))));
    }

    /**
     * Every request is sent as application/json with a UTF-8 body, so the body is read as JSON.
     */
    private static MockHttpServletRequest request(String method, String uri, String body) {
        MockHttpServletRequest request = new MockHttpServletRequest(method, uri);
        request.setContentType("application/json");
        request.setContent(body.getBytes(StandardCharsets.UTF_8));
        return request;
    }

    /**
     * Expects forwarding for a valid body and for an unknown path, then a spec-built 422 for an
     * invalid PUT and a 400 for an invalid POST, with neither invalid request reaching the wrapped
     * dispatcher.
     */
    private void checkDispatching(RequestValidationDispatcher dispatcher, String headerExample) throws Exception {
        assertSame(wrappedResult, dispatcher.dispatchRequest(request("PUT", "/api/users/7", "{\"name\": \"Ann\"}"), new MockHttpServletResponse()));
        // The path is not in the spec, so the body is not checked and "{}" is forwarded even
        // though it would fail BODY_SCHEMA.
        assertSame(wrappedResult, dispatcher.dispatchRequest(request("PUT", "/api/nothing/7", "{}"), new MockHttpServletResponse()));
        assertEquals(2, wrapped.calls);

        MockHttpServletResponse servletResponse = new MockHttpServletResponse();
        // The supplier gives the result to use when no validation error occurs; here {"age": 3}
        // lacks "name", so the supplier is not expected to be used.
        RestMockResponse invalid = ((RestMockResult) dispatcher.dispatchCustomRequest(request("PUT", "/api/users/7", "{\"age\": 3}"),
                servletResponse, () -> wrappedResult)).getMockResponse();
        // The operation declares 200 and 422, and the error answer is expected to use the 422
        // response.
        assertEquals(422, servletResponse.getStatus());
        assertTrue(servletResponse.getContentAsString().contains("name missing"));
        assertEquals(headerExample, servletResponse.getHeader("X-Reason"));
        assertEquals(422, invalid.getResponseHttpStatus());
        // The body written to the servlet response and the content stored in the mock response are
        // expected to match.
        assertEquals(servletResponse.getContentAsString(), invalid.getResponseContent());
        assertEquals(List.of(headerExample), invalid.getResponseHeaders().get("X-Reason"));

        MockHttpServletResponse fallback = new MockHttpServletResponse();
        // /orders declares no numeric error code, only default or 4XX, yet the answer is expected
        // to be 400 with that response's example.
        dispatcher.dispatchRequest(request("POST", "/api/orders", "{}"), fallback);
        assertEquals(400, fallback.getStatus());
        assertEquals("bad order", fallback.getContentAsString());
        // Still 2: the invalid requests were answered directly and never forwarded.
        assertEquals(2, wrapped.calls);
    }

    @Test
    void swagger2BodiesAreValidatedAgainstTheOperationSchema() throws Exception {
        Swagger swagger = Json.mapper().readValue(SWAGGER, Swagger.class);
        // With no header example in the Swagger 2 spec, the X-Reason value is expected to be
        // "string".
        checkDispatching(new RequestValidationDispatcher(wrapped, new WsdlMockRunContext(), swagger), "string");
    }

    @Test
    void openApi3BodiesAreValidatedAgainstTheOperationSchema() throws Exception {
        // The OpenAPI 3 header example "missing-name" is expected to be used as the header value.
        checkDispatching(new RequestValidationDispatcher(wrapped, new WsdlMockRunContext(), openApi()), "missing-name");
    }

    @Test
    void operationWithoutErrorResponsesGetsBlank400() throws Exception {
        OpenAPI openApi = openApi();
        // After removing "4XX", POST /orders has no responses at all.
        openApi.getPaths().get("/orders").getPost().getResponses().remove("4XX");
        MockHttpServletResponse servletResponse = new MockHttpServletResponse();

        RestMockResult result = (RestMockResult) new RequestValidationDispatcher(wrapped, new WsdlMockRunContext(), openApi)
                .dispatchRequest(request("POST", "/api/orders", "{}"), servletResponse);

        // With nothing to copy from, the answer is expected to be a 400 with a JSON content type,
        // an empty body and null mock content.
        assertEquals(400, servletResponse.getStatus());
        assertEquals("application/json", servletResponse.getContentType());
        assertEquals("", servletResponse.getContentAsString());
        assertNull(result.getMockResponse().getResponseContent());

        Swagger swagger = Json.mapper().readValue(SWAGGER, Swagger.class);
        // The same case for Swagger 2: removing default leaves /orders without responses.
        swagger.getPath("/orders").getPost().getResponses().remove("default");
        MockHttpServletResponse swaggerResponse = new MockHttpServletResponse();
        new RequestValidationDispatcher(wrapped, new WsdlMockRunContext(), swagger).dispatchRequest(request("POST", "/api/orders", "{}"), swaggerResponse);
        assertEquals(400, swaggerResponse.getStatus());
        assertEquals("", swaggerResponse.getContentAsString());
        // An adapter built with no response is expected to report no header names.
        assertTrue(new Swagger2SpecificationAdapter(swagger, null).getHeaderNames().isEmpty());
    }

    @Test
    void swagger2ErrorWithOnlyASchemaAnswersWithTheGeneratedExample() throws Exception {
        Swagger swagger = Json.mapper().readValue(SWAGGER, Swagger.class);
        Response error = swagger.getPath("/orders").getPost().getResponses().get("default");
        // Replaces the example with a schema holding a string "message" and an integer "status",
        // so the body has to be generated from the schema.
        error.setExamples(null);
        error.setResponseSchema(new ModelImpl().type("object").property("message", new StringProperty()).property("status", new IntegerProperty()));
        MockHttpServletResponse servletResponse = new MockHttpServletResponse();

        new RequestValidationDispatcher(wrapped, new WsdlMockRunContext(), swagger).dispatchRequest(request("POST", "/api/orders", "{}"), servletResponse);

        assertEquals(400, servletResponse.getStatus());
        // Compared as JSON trees, so key order and spacing do not matter; the expected generated
        // values are "string" and 0.
        assertEquals(Json.mapper().readTree("{\"message\": \"string\", \"status\": 0}"), Json.mapper().readTree(servletResponse.getContentAsString()));
        // The same example requested as application/yaml is expected to parse as YAML to the same
        // tree.
        assertEquals(Json.mapper().readTree("{\"message\": \"string\", \"status\": 0}"),
                Yaml.mapper().readTree((String) new Swagger2SpecificationAdapter(swagger, error).getExampleForContentType("application/yaml")));
    }

    @Test
    void concretePathDeclaredAfterATemplateIsValidatedAgainstItsOwnOperation() throws Exception {
        // /users/search is added after the template /users/{id}, which also matches the URI;
        // {"name": "Ann"} would pass the template's schema but lacks the "query" that
        // /users/search requires.
        ObjectSchema query = new ObjectSchema();
        query.addProperty("query", new StringSchema());
        query.setRequired(List.of("query"));
        OpenAPI openApi = openApi();
        openApi.getPaths().addPathItem("/users/search", new PathItem().put(new Operation()
                .requestBody(new RequestBody().content(new Content().addMediaType("application/json", new MediaType().schema(query))))
                .responses(new ApiResponses().addApiResponse("400", new ApiResponse()
                        .content(new Content().addMediaType("application/json", new MediaType().example("query missing")))))));
        MockHttpServletResponse servletResponse = new MockHttpServletResponse();

        new RequestValidationDispatcher(wrapped, new WsdlMockRunContext(), openApi)
                .dispatchRequest(request("PUT", "/api/users/search", "{\"name\": \"Ann\"}"), servletResponse);

        // The 400 with "query missing" and no forwarded call show that the concrete path's
        // operation was used for validation.
        assertEquals(400, servletResponse.getStatus());
        assertEquals("query missing", servletResponse.getContentAsString());
        assertEquals(0, wrapped.calls);
    }
}
