/*
 * Refreshes an OAuth 2.0 access token by posting a form-encoded refresh grant to the entry's token
 * endpoint and writing the JSON answer back into the same entry. The entry is both the input, for
 * tokens and credentials, and the output.
 */
package com.eviware.soapui.impl.rest.actions.oauth;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Talks to the token endpoint of an OAuth 2.0 entry.
 */
public class OAuth2ClientFacade {
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    private final AuthEntries.OAuth20AuthEntry entry;

    public OAuth2ClientFacade(AuthEntries.OAuth20AuthEntry entry) {
        this.entry = entry;
    }

    /**
     * Sends the refresh grant with the client's credentials and keeps the new access token, its
     * expiry and any new refresh token in the entry.
     */
    public void refreshAccessToken() throws IOException, InterruptedException {
        // Insertion order is kept, so the body always reads grant_type, refresh_token, then the
        // optional client_id and client_secret.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("grant_type", "refresh_token");
        form.put("refresh_token", entry.getRefreshToken());
        // Null client credentials are left out of the form instead of being sent empty.
        if (entry.getClientId() != null) {
            form.put("client_id", entry.getClientId());
        }
        if (entry.getClientSecret() != null) {
            form.put("client_secret", entry.getClientSecret());
        }
        // Keys and values are URL-encoded in UTF-8 and joined with &; a client id of "my app" is
        // sent as client_id=my+app.
        String body = form.entrySet().stream()
                .map(e -> URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8) + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        HttpRequest request = HttpRequest.newBuilder(URI.create(entry.getAccessTokenEndpoint()))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Accept", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build();
        // A new HttpClient is made for each refresh, and the call blocks until the answer arrives.
        HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        // Integer division accepts any 2xx code: 204 / 100 is 2 and passes, while 302 and 401 give
        // 3 and 4 and throw.
        if (response.statusCode() / 100 != 2) {
            throw new IOException("The token endpoint answered " + response.statusCode() + ": " + response.body());
        }
        JsonNode json = OBJECT_MAPPER.readTree(response.body());
        if (!json.hasNonNull("access_token")) {
            throw new IOException("The token endpoint answered without an access token");
        }
        entry.setAccessToken(json.get("access_token").asText());
        // expires_in is in seconds, so 3600 sets the expiry to now plus 3,600,000 ms; without it
        // the expiry is 0.
        entry.setAccessTokenExpirationTime(json.hasNonNull("expires_in") ? System.currentTimeMillis() + json.get("expires_in").asLong() * 1000 : 0);
        // When no new refresh token comes back, the old one stays in the entry.
        if (json.hasNonNull("refresh_token")) {
            entry.setRefreshToken(json.get("refresh_token").asText());
        }
    }
}
