package com.eviware.soapui.impl.rest.automock;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Finds a request's operation in a specification: its body schema, and the error response to give
 * when the body fails it.
 */
public interface OperationExtractor {

  /**
   * The response codes tried, in this order, when the operation declares no 422.
   */
  List<String> STATUS_CODE_FALLBACK_400 = List.of("400", "4XX", "default");

  /**
   * The JSON schema of the request's body, or null when the operation declares none.
   */
  String extractJsonSchema(HttpServletRequest request);

  /**
   * Sets the status, content type and content of the error response for the request's operation on
   * the given mock response.
   */
  void determineResponseContent(ResponseAdapter mockResponse, HttpServletRequest request);
}
