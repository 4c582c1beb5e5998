package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;

/**
 * The service endpoint an endpoint dialog edits, and what the dialog's tabs share.
 */
public class ServiceEndpointData {
    public ServiceConfig serviceConfig;
    public ServiceConfig.Type.Enum type;
    public String environmentName;
    public boolean simpleEndpoint;
    public boolean editing;
    /**
     * When set, OK passes the endpoint's profile on to the API and the test steps that call it.
     */
    public boolean needApplyAuthProfile;
    public WsdlProject project;
}
