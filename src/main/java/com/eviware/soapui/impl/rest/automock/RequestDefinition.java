package com.eviware.soapui.impl.rest.automock;

/**
 * The verb of a request with the status code and content type chosen for its response; the result
 * status code stands in for a "default" status code.
 */
public class RequestDefinition {

  private final String verb;
  private final String statusCode;
  private final String contentType;
  /**
   * Null unless given to the four-argument constructor.
   */
  private final String resultStatusCode;

  public RequestDefinition(String verb, String statusCode, String contentType) {
    this(verb, statusCode, contentType, null);
  }

  /**
   * All values are kept as given; none is checked or defaulted.
   */
  public RequestDefinition(String verb, String statusCode, String contentType, String resultStatusCode) {
    this.verb = verb;
    this.statusCode = statusCode;
    this.contentType = contentType;
    this.resultStatusCode = resultStatusCode;
  }

  public String getVerb() {
    return verb;
  }

  public String getStatusCode() {
    return statusCode;
  }

  public String getContentType() {
    return contentType;
  }

  public String getResultStatusCode() {
    return resultStatusCode;
  }
}
