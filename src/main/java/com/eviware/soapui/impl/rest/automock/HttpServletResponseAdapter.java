/*
 * Applies mock response settings directly to a servlet response: status, content type, body text
 * and headers.
 */
package com.eviware.soapui.impl.rest.automock;

import com.eviware.soapui.support.types.StringToStringsMap;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class HttpServletResponseAdapter implements ResponseAdapter {

  private final HttpServletResponse response;

  public HttpServletResponseAdapter(HttpServletResponse response) {
    this.response = response;
  }

  @Override
  public void setResponseHttpStatus(int responseCode) {
    response.setStatus(responseCode);
  }

  @Override
  public void setContentType(String contentType) {
    response.setContentType(contentType);
  }

  @Override
  public void setResponseContent(String content) {
    try {
      response.getWriter().write(content);
    } catch (IOException e) {
      // The method declares no checked exception, so a writer failure is rethrown as
      // UncheckedIOException with the original as its cause.
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public void setResponseHeaders(StringToStringsMap headers) {
    for (Map.Entry<String, List<String>> header : headers.entrySet()) {
      for (String value : header.getValue()) {
        // addHeader appends rather than replaces, so a header mapped to two values is sent twice,
        // once per value.
        response.addHeader(header.getKey(), value);
      }
    }
  }
}
