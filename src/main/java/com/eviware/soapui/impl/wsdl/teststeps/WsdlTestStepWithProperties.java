package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

/**
 * A test step that exposes named properties, such as its request and response, to later steps.
 */
public abstract class WsdlTestStepWithProperties extends WsdlTestStep {
    /**
     * Passes every argument on to WsdlTestStep unchanged.
     */
    protected WsdlTestStepWithProperties(WsdlTestCase testCase, TestStepConfig config, boolean hasEditor, boolean forLoadTest) {
        super(testCase, config, hasEditor, forLoadTest);
    }
}
