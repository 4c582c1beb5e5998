/*
 * Joins a sendable Request, an Assertable and the discard-response flag into one type for requests
 * run by a test step, which getTestStep returns; assertions can be imported from another message
 * assertion or inserted at an index.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.model.CanDiscardResponse;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestStep;

/**
 * The request of a test step, asserted through the step.
 */
public interface TestRequest extends Request, Assertable, CanDiscardResponse {
    TestStep getTestStep();

    WsdlMessageAssertion importAssertion(WsdlMessageAssertion source, boolean overwrite, boolean createCopy, String newName);

    TestAssertion insertAssertion(TestAssertion assertion, int ix);
}
