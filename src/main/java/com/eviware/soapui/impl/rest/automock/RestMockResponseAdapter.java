/*
 * Passes each ResponseAdapter call straight to the wrapped RestMockResponse, so status, content
 * type, content and headers are written into that response's config.
 */
package com.eviware.soapui.impl.rest.automock;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.support.types.StringToStringsMap;

public class RestMockResponseAdapter implements ResponseAdapter {

  private final RestMockResponse response;

  public RestMockResponseAdapter(RestMockResponse response) {
    this.response = response;
  }

  @Override
  public void setResponseHttpStatus(int responseCode) {
    response.setResponseHttpStatus(responseCode);
  }

  @Override
  public void setContentType(String contentType) {
    response.setContentType(contentType);
  }

  @Override
  public void setResponseContent(String content) {
    response.setResponseContent(content);
  }

  /**
   * The target clears its existing headers first, so this replaces them all rather than adding to
   * them.
   */
  @Override
  public void setResponseHeaders(StringToStringsMap headers) {
    response.setResponseHeaders(headers);
  }
}
