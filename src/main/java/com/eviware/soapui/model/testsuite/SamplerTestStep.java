package com.eviware.soapui.model.testsuite;

/**
 * A test step that sends a request and keeps its response.
 */
public interface SamplerTestStep extends TestStep {
}
