/*
 * Finds the path item whose template matches a request URI. Each constructor copies the document's
 * paths into one insertion-ordered map keyed by template, and collects the base paths to try with
 * their trailing slashes removed. getPath tries each base path in turn and strips it from the URI.
 * It then looks for an exact template, and after that scans the templates in document order,
 * comparing them segment by segment. For Swagger 2 there is a single base path. For OpenAPI 3
 * there is one per server, with the empty base path tried last.
 */
package com.eviware.soapui.impl.rest.automock;

import io.swagger.models.Swagger;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.servers.Server;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Finds the path item of a specification whose template matches a request URI, after the
 * document's base path (Swagger 2) or one of its server paths (OpenAPI 3). A {name} segment matches
 * any one segment.
 */
public class PathExtractor<P> {

  /**
   * Insertion order keeps the document's order, so when several templates match, the first one
   * declared wins.
   */
  private final Map<String, P> paths = new LinkedHashMap<>();
  /**
   * Prefixes tried in list order; the first one under which a template matches decides the result.
   */
  private final List<String> basePaths = new ArrayList<>();

  @SuppressWarnings("unchecked")
  public PathExtractor(Swagger swagger) {
    if (swagger.getPaths() != null) {
      swagger.getPaths().forEach((template, path) -> paths.put(template, (P) path));
    }
    // A null or "/" base path becomes "", which every URI starts with.
    basePaths.add(trimSlash(swagger.getBasePath()));
  }

  @SuppressWarnings("unchecked")
  public PathExtractor(OpenAPI openApi) {
    if (openApi.getPaths() != null) {
      openApi.getPaths().forEach((template, path) -> paths.put(template, (P) path));
    }
    if (openApi.getServers() != null) {
      for (Server server : openApi.getServers()) {
        basePaths.add(trimSlash(serverPath(server.getUrl())));
      }
    }
    // Added after the servers, and also when there are none, so URIs that carry no server path can
    // still match.
    basePaths.add("");
  }

  /**
   * Gives "" when the URL cannot be parsed, since URI.create throws IllegalArgumentException. It
   * also gives "" when getPath is null, as for an opaque URI such as "mailto:x". A relative URL
   * such as "/v1" keeps its path.
   */
  private static String serverPath(String url) {
    try {
      String path = URI.create(url).getPath();
      return path == null ? "" : path;
    } catch (IllegalArgumentException e) {
      return "";
    }
  }

  /**
   * Strips every trailing slash, e.g. "/api//" becomes "/api".
   */
  private static String trimSlash(String path) {
    return path == null || path.equals("/") ? "" : path.replaceAll("/+$", "");
  }

  public Optional<P> getPath(String requestURI) {
    for (String basePath : basePaths) {
      // The prefix test is a plain string comparison on the raw URI.
      if (!requestURI.startsWith(basePath)) {
        continue;
      }
      // For example, base "/v1" and URI "/v1/pets/3" leave "/pets/3".
      String path = requestURI.substring(basePath.length());
      // A template equal to the path wins over the templates that match it through {name} segments.
      P exactPath = paths.get(path);
      if (exactPath != null) {
        return Optional.of(exactPath);
      }
      // A limit of -1 keeps trailing empty segments, so "/pets/" splits into three segments and
      // cannot match the two-segment "/pets".
      String[] segments = path.split("/", -1);
      for (Map.Entry<String, P> entry : paths.entrySet()) {
        if (matches(entry.getKey().split("/", -1), segments)) {
          return Optional.of(entry.getValue());
        }
      }
    }
    return Optional.empty();
  }

  /**
   * A braced template segment matches any non-empty segment, and other segments must be equal. For
   * example, ["", "pets", "{id}"] matches ["", "pets", "3"] but not ["", "pets", ""].
   */
  private static boolean matches(String[] template, String[] segments) {
    if (template.length != segments.length) {
      return false;
    }
    for (int i = 0; i < template.length; i++) {
      boolean variable = template[i].startsWith("{") && template[i].endsWith("}") && !segments[i].isEmpty();
      if (!variable && !template[i].equals(segments[i])) {
        return false;
      }
    }
    return true;
  }
}
