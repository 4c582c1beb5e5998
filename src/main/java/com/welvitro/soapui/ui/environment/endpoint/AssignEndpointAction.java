/*
 * Scans every test case of the project and re-points multi-configuration test steps of one named
 * API from the endpoint's current URL to a new one, counting the steps it changes. The old URL is
 * read from the service config when call runs. Calling it after the config already holds the new
 * URL therefore matches only steps that are already on it.
 */
package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStep;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.StringUtils;

/**
 * Moves the test steps of an API that used the endpoint's old URL to the new one.
 */
class AssignEndpointAction {
    private final ServiceEndpointData serviceEndpointData;
    private final String apiName;
    private final String newEndpoint;

    AssignEndpointAction(ServiceEndpointData serviceEndpointData, String apiName, String newEndpoint) {
        this.serviceEndpointData = serviceEndpointData;
        this.apiName = apiName;
        this.newEndpoint = newEndpoint;
    }

    /**
     * Returns how many steps were moved.
     */
    int call() {
        String oldEndpoint = serviceEndpointData.serviceConfig.getEndpoint().getStringValue();
        int moved = 0;
        for (WsdlTestCase testCase : serviceEndpointData.project.getTestCaseList()) {
            for (WsdlTestStep testStep : testCase.getTestStepList()) {
                // Only multi-configuration steps are examined; every other step type is skipped.
                if (!(testStep instanceof MultiConfigurationTestStep)) {
                    continue;
                }
                MultiConfigurationTestStep step = (MultiConfigurationTestStep) testStep;
                Interface iface = step.getInterface();
                // A step whose interface is null is skipped. Steps of other APIs keep their
                // endpoint even when it equals the old URL.
                if (iface != null && apiName.equals(iface.getName()) && StringUtils.sameString(oldEndpoint, step.getConfigEndpoint())) {
                    step.setConfigEndpoint(newEndpoint);
                    moved++;
                }
            }
        }
        // Zero when no step matched.
        return moved;
    }
}
