/*
 * Forwards each response setting, in turn, to every adapter it was built with.
 */
package com.eviware.soapui.impl.rest.automock;

import com.eviware.soapui.support.types.StringToStringsMap;

import java.util.List;

/**
 * Writes the same response onto every target.
 */
public class MultiResponseAdapter implements ResponseAdapter {

  private final List<ResponseAdapter> targets;

  public MultiResponseAdapter(ResponseAdapter... targets) {
    // The varargs are copied into an immutable list; a null target throws NullPointerException
    // here.
    this.targets = List.of(targets);
  }

  @Override
  public void setResponseHttpStatus(int responseCode) {
    // Targets run in constructor order, and an exception from one stops the call before the later
    // targets.
    targets.forEach(target -> target.setResponseHttpStatus(responseCode));
  }

  @Override
  public void setContentType(String contentType) {
    targets.forEach(target -> target.setContentType(contentType));
  }

  @Override
  public void setResponseContent(String content) {
    targets.forEach(target -> target.setResponseContent(content));
  }

  @Override
  public void setResponseHeaders(StringToStringsMap headers) {
    targets.forEach(target -> target.setResponseHeaders(headers));
  }
}
