/*
 * Callbacks for when an assertion is added to, removed from or moved within an assertable.
 */
package com.eviware.soapui.model.testsuite;

public interface AssertionsListener {
    void assertionAdded(TestAssertion assertion);

    void assertionRemoved(TestAssertion assertion);

    void assertionMoved(TestAssertion assertion, int ix, int offset);
}
