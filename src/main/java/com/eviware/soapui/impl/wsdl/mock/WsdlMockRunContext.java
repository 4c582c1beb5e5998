package com.eviware.soapui.impl.wsdl.mock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The properties of one run of a mock service, which its requests share.
 */
public class WsdlMockRunContext {
    private final Map<String, Object> properties = new ConcurrentHashMap<>();

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
}
