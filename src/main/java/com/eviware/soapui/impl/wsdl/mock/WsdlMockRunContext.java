package com.eviware.soapui.impl.wsdl.mock;

/**
 * The context of one run of a mock service, which the mock runner hands to its dispatchers.
 */
public class WsdlMockRunContext {
}
