/*
 * An assertion as a model item, exposing its type, status, errors and owning assertable.
 */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.ModelItem;

public interface TestAssertion extends ModelItem {
    String getType();

    Assertable.AssertionStatus getStatus();

    AssertionError[] getErrors();

    Assertable getAssertable();
}
