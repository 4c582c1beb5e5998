/*
 * Implements SpecificationAdapter over a Swagger 2 description and one of its responses, which may
 * be null when no response is declared. Body examples come from the response's explicit examples
 * keyed by content type. Failing that, they are generated from its schema with the inflector
 * ExampleBuilder and serialized as XML, YAML or JSON according to the content type. Header
 * examples are always generated from the header's property, since getHeaderExample returns null.
 */
package com.eviware.soapui.impl.rest.automock;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.module.SimpleModule;

import io.swagger.inflector.examples.ExampleBuilder;
import io.swagger.inflector.examples.XmlExampleSerializer;
import io.swagger.inflector.examples.models.Example;
import io.swagger.inflector.examples.models.ObjectExample;
import io.swagger.inflector.processors.JsonNodeExampleSerializer;
import io.swagger.models.Response;
import io.swagger.models.Swagger;
import io.swagger.models.properties.Property;
import io.swagger.util.Json;
import io.swagger.util.Yaml;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Swagger2SpecificationAdapter implements SpecificationAdapter {

  private static final Logger LOG = LoggerFactory.getLogger(Swagger2SpecificationAdapter.class);

  // Json.pretty and Yaml.pretty write a generated Example through the inflector's serializer.
  static {
    // Registered once per class load on the library's static mappers, so the serializer applies to
    // every other use of Json.mapper and Yaml.mapper as well.
    SimpleModule exampleModule = new SimpleModule().addSerializer(new JsonNodeExampleSerializer());
    Json.mapper().registerModule(exampleModule);
    Yaml.mapper().registerModule(exampleModule);
  }

  private final Swagger swagger;
  private final Response response;

  public Swagger2SpecificationAdapter(Swagger swagger, Response response) {
    this.swagger = swagger;
    this.response = response;
  }

  @Override
  public String getDefaultResponseType() {
    // The extension value is cast to String, so a non-string value throws ClassCastException.
    return (String) (swagger.getVendorExtensions() == null ? null : swagger.getVendorExtensions().get(VIRT_DEFAULT_RESPONSE_TYPE_EXTENSION));
  }

  @Override
  public Object getExampleForContentType(String contentType) throws JsonProcessingException {
    Map<String, Object> examples = response.getExamples();

    if (examples != null && examples.containsKey(contentType)) {
      return examples.get(contentType);
    } else if (response.getResponseSchema() != null) {
      return getExampleFromSchemaForContentType(contentType);
    } else {
      return null;
    }
  }

  @Override
  public String getHeaderExample(String key) {
    return null;
  }

  @Override
  public String getHeaderExampleForSchema(String key) {
    if (response == null) {
      return null;
    }
    Property headerProperty = response.getHeaders().get(key);
    Example output = ExampleBuilder.fromProperty(headerProperty, swagger.getDefinitions());
    // An object-valued example yields an empty string, since only primitives or arrays of
    // primitives are serialized as header text.
    if (output instanceof ObjectExample) {
      LOG.debug("not serializing output example, only primitives or arrays of primitives are supported");
      return "";
    }
    return output.asString();
  }

  @Override
  public Collection<String> getHeaderNames() {
    // The blank 400 is built without a response; it has no headers then.
    Map<String, Property> headers = response == null ? null : response.getHeaders();
    return headers == null ? Collections.emptyList() : headers.keySet();
  }

  private Example getExample() {
    // The empty name and a new map are passed on each call, so the example is generated afresh
    // every time.
    return ExampleBuilder.fromModel("", response.getResponseSchema(), swagger.getDefinitions(), new HashMap<>());
  }

  private String getExampleFromSchemaForContentType(String contentType) throws JsonProcessingException {
    Example example = getExample();

    // The choice is by substring, so "application/xml" and "text/xml" both give XML,
    // "application/x-yaml" gives YAML, and any other type, JSON included, gives pretty-printed
    // JSON.
    if (contentType.toLowerCase().contains("xml")) {
      return new XmlExampleSerializer().serialize(example);
    } else if (contentType.toLowerCase().contains("yaml")) {
      return Yaml.pretty().writeValueAsString(example);
    } else {
      return Json.pretty(example);
    }
  }
}
