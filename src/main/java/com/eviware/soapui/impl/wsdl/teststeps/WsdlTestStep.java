/*
 * Base of test steps: keeps the owning test case, which is also passed up to the superclass, and a
 * Settings object made per step. The step is its own model item, so code asking a TestStep for one
 * gets the step itself.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.TestStep;

/**
 * A step of a test case, kept in a TestStepConfig.
 */
public abstract class WsdlTestStep extends AbstractWsdlModelItem<TestStepConfig> implements TestStep {
    private final WsdlTestCase testCase;
    private final Settings settings = new Settings();

    protected WsdlTestStep(WsdlTestCase testCase, TestStepConfig config, boolean hasEditor, boolean forLoadTest) {
        super(config, testCase, null);
        this.testCase = testCase;
    }

    @Override
    public WsdlTestCase getTestCase() {
        return testCase;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public ModelItem getModelItem() {
        return this;
    }
}
