package com.eviware.soapui.impl.support.definition;

/**
 * Reads the text of an interface definition.
 */
public interface DefinitionLoader {
    /**
     * Returns the definition text at the uri; any failure to read it is thrown to the caller.
     */
    String loadDefinition(String uri) throws Exception;

    String getBaseURI();
}
