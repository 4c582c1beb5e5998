/*
 * Is the concrete REST API model, adding only its type name to the inherited resource handling.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;

public class RestService extends AbstractRestService {
    public static final String TYPE = "rest";

    public RestService(WsdlProject project, RestServiceConfig config) {
        super(project, config);
    }
}
