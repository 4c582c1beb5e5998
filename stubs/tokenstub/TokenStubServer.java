/*
 * Stand-in for an OAuth 2.0 token endpoint (a sign-in service): not part of the project, only for
 * its tests. It listens on localhost at /token and answers a refresh_token grant with a new access
 * token made from the refresh token, valid for an hour; any other grant gets 400.
 */
package tokenstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TokenStubServer {
    /**
     * Usage: TokenStubServer port
     */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Token stand-in listening on http://localhost:" + server.getAddress().getPort() + "/token");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/token", TokenStubServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        // A GET or a missing refresh_token also gets unsupported_grant_type, whereas a standard
        // OAuth 2.0 endpoint reports a missing parameter as invalid_request.
        boolean refresh = "POST".equals(exchange.getRequestMethod()) && "refresh_token".equals(form.get("grant_type"))
                && form.get("refresh_token") != null;
        String body = refresh
                ? "{\"access_token\": \"refreshed-" + form.get("refresh_token") + "\", \"token_type\": \"bearer\", \"expires_in\": 3600}"
                : "{\"error\": \"unsupported_grant_type\"}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(refresh ? 200 : 400, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
