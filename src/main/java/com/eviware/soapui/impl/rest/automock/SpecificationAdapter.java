/*
 * Read access to one response entry of an API description: a spec-wide default response type, body
 * examples by content type, and header names and examples.
 */
package com.eviware.soapui.impl.rest.automock;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Collection;

public interface SpecificationAdapter {

  String VIRT_DEFAULT_RESPONSE_TYPE_EXTENSION = "x-virt-defaultResponseType";

  String getDefaultResponseType();

  Object getExampleForContentType(String contentType) throws JsonProcessingException;

  String getHeaderExample(String key);

  String getHeaderExampleForSchema(String key);

  Collection<String> getHeaderNames();
}
