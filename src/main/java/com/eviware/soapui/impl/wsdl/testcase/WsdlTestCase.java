/*
 * Holds a test case's steps as model items built from the TestStepConfig entries of its
 * TestCaseConfig, both at construction and when addTestStep appends a new config. Each step is
 * made by createTestStep, which knows only the gRPC request step type and throws for anything
 * else, so an unknown type in a loaded config makes the constructor fail.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.config.GrpcTestStepConfig;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcRequestTestStep;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

import java.util.ArrayList;
import java.util.List;

/**
 * A test case of the project and its steps.
 */
public class WsdlTestCase extends AbstractWsdlModelItem<TestCaseConfig> {
    private final List<WsdlTestStep> testSteps = new ArrayList<>();

    public WsdlTestCase(WsdlProject project, TestCaseConfig config) {
        super(config, project, null);
        for (TestStepConfig stepConfig : config.getTestStepList()) {
            testSteps.add(createTestStep(stepConfig));
        }
    }

    public WsdlProject getProject() {
        return (WsdlProject) getParent();
    }

    /**
     * Adds a step of the type, as GrpcRequestTestStep.TYPE names it, with its own config.
     */
    public WsdlTestStep addTestStep(String type, String name) {
        TestStepConfig config = getConfig().addNewTestStep();
        if (GrpcRequestTestStep.TYPE.equals(type)) {
            // changeType turns the generic config into a GrpcTestStepConfig; the returned object
            // must be used from here on, since createTestStep casts it to that type.
            config = (TestStepConfig) config.changeType(GrpcTestStepConfig.type);
        }
        config.setType(type);
        config.setName(name);
        WsdlTestStep testStep = createTestStep(config);
        testSteps.add(testStep);
        return testStep;
    }

    private WsdlTestStep createTestStep(TestStepConfig config) {
        if (GrpcRequestTestStep.TYPE.equals(config.getType())) {
            return new GrpcRequestTestStep(this, (GrpcTestStepConfig) config, false);
        }
        throw new IllegalArgumentException("Unknown test step type " + config.getType());
    }

    public List<WsdlTestStep> getTestStepList() {
        // Returns a copy, so callers can't add or remove steps through it.
        return new ArrayList<>(testSteps);
    }

    @Override
    public List<WsdlTestStep> getChildren() {
        return getTestStepList();
    }
}
