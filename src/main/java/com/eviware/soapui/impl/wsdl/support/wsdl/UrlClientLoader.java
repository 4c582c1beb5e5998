package com.eviware.soapui.impl.wsdl.support.wsdl;

import com.eviware.soapui.impl.support.definition.DefinitionLoader;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

/**
 * Loads a definition from a file path or from a URL such as file:, http: or https:.
 */
public class UrlClientLoader implements DefinitionLoader {
    private final String url;

    public UrlClientLoader(String url) {
        this.url = url;
    }

    @Override
    public String loadDefinition(String uri) throws Exception {
        // A scheme of one letter is a Windows drive, so such an address is a path too.
        URI location = uri.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*") ? new URI(uri) : Paths.get(uri).toUri();
        // The whole body is read into memory and decoded as UTF-8, whatever the source declares.
        // The stream is closed even when reading fails.
        try (InputStream inputStream = location.toURL().openStream()) {
            return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    public String getBaseURI() {
        // This is the address given at construction, not the one last loaded.
        return url;
    }
}
