/*
 * Fills a ResponseAdapter from one response entry of an API description. configureMockResponse
 * sets content type, status, headers and a body taken from the entry's example, while
 * configureBlankResponse sets status, a content type and headers but no body. Both share the
 * status code rule and the header builder, and they read the description only through a
 * SpecificationAdapter.
 */
package com.eviware.soapui.impl.rest.automock;

import com.eviware.soapui.support.types.StringToStringsMap;
import com.welvitro.swagger.utils.OpenAPIUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResponseSelector {

  private static final String APPLICATION_JSON = "application/json";
  private static final Logger LOG = LoggerFactory.getLogger(ResponseSelector.class);

  public void configureBlankResponse(ResponseAdapter response,
                                     SpecificationAdapter specificationAdapter,
                                     RequestDefinition requestDefinition) {
    int responseCode = getResponseCode(requestDefinition);

    response.setResponseHttpStatus(responseCode);

    // The spec-wide default response type overrides the definition's content type only when the
    // definition has one; if the result is still null, application/json is used.
    String responseContentType = requestDefinition.getContentType();
    if (requestDefinition.getContentType() != null) {
      if (specificationAdapter.getDefaultResponseType() != null) {
        responseContentType = specificationAdapter.getDefaultResponseType();
      }
    }

    response.setContentType(StringUtils.defaultString(responseContentType, APPLICATION_JSON));
    addHeadersToMockResponse(
            response,
            specificationAdapter
    );
  }

  public void configureMockResponse(ResponseAdapter response,
                                    SpecificationAdapter specificationAdapter,
                                    RequestDefinition requestDefinition) {
    response.setContentType(requestDefinition.getContentType());
    response.setResponseHttpStatus(getResponseCode(requestDefinition));

    addHeadersToMockResponse(response, specificationAdapter);
    setMockResponseFromExample(response, specificationAdapter, requestDefinition);

  }

  /**
   * A failed example lookup is logged and leaves the body unset rather than aborting the rest of
   * the response.
   */
  private void setMockResponseFromExample(ResponseAdapter response,
                                           SpecificationAdapter specificationAdapter,
                                           RequestDefinition requestDefinition) {
    try {
      Object example = specificationAdapter.getExampleForContentType(requestDefinition.getContentType());
      if (example != null) {
        setMockResponseFromExample(requestDefinition.getContentType(), response, example);
      }
    } catch (Exception e) {
      LOG.error("Failed to create example", e);
    }
  }

  private int getResponseCode(RequestDefinition requestDefinition) {
    int responseCode;
    // Wildcard codes become concrete, so "4XX" gives 400; "default" takes the result status code
    // if present, else 201 for verbs starting with P (POST, PUT, PATCH) and 200 for the rest. Any
    // other non-numeric code throws NumberFormatException.
    String statusCode = requestDefinition.getStatusCode().replace("X", "0");

    if (statusCode.equals("default")) {
      if (requestDefinition.getResultStatusCode() != null) {
        responseCode = Integer.parseInt(requestDefinition.getResultStatusCode());
      } else {
        if (requestDefinition.getVerb().startsWith("P")) {
          responseCode = 201;
        } else {
          responseCode = 200;
        }
      }
    } else {
      responseCode = Integer.parseInt(statusCode);
    }
    return responseCode;
  }

  /**
   * Each header takes its explicit example, or one generated from its schema when that is null;
   * headers are set only when at least one is declared, and any failure is logged so the method
   * returns normally without them.
   */
  private void addHeadersToMockResponse(ResponseAdapter mockResponse,
                                               SpecificationAdapter specificationAdapter) {
    try {
      if (!specificationAdapter.getHeaderNames().isEmpty()) {
        StringToStringsMap headers = new StringToStringsMap();

        for (String key : specificationAdapter.getHeaderNames()) {
          String headerValue = specificationAdapter.getHeaderExample(key);
          if (headerValue == null) {
            headerValue = specificationAdapter.getHeaderExampleForSchema(key);
          }

          headers.add(key, headerValue);
        }

        mockResponse.setResponseHeaders(headers);
      }

    } catch (Exception e) {
      LOG.error("Failed to create headers", e);
    }
  }


  private static void setMockResponseFromExample(String contentType, ResponseAdapter mockResponse, Object example) {
    mockResponse.setResponseContent(OpenAPIUtils.extractStringFromExampleObject(contentType, example));
  }
}
