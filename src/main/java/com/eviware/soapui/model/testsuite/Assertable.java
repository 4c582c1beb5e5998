/*
 * Something that holds an ordered list of assertions, also reachable by name, and exposes its
 * content for them to check, as text or XML. getAssertableType tells the registry whether it
 * offers a request, a response or both, and getAssertionStatus reports one of the four statuses.
 */
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;

import java.util.List;
import java.util.Map;

/**
 * Something whose content assertions check.
 */
public interface Assertable {
    /**
     * UNKNOWN is the status a message assertion holds before its first check.
     */
    enum AssertionStatus {
        UNKNOWN, VALID, FAILED, WARNINGS
    }

    TestAssertion addAssertion(String selection);

    void addAssertionsListener(AssertionsListener listener);

    void removeAssertionsListener(AssertionsListener listener);

    int getAssertionCount();

    TestAssertion getAssertionAt(int index);

    void removeAssertion(TestAssertion assertion);

    AssertionStatus getAssertionStatus();

    String getAssertableContentAsXml();

    String getAssertableContent();

    String getDefaultAssertableContent();

    TestAssertionRegistry.AssertableType getAssertableType();

    List<TestAssertion> getAssertionList();

    TestAssertion getAssertionByName(String name);

    ModelItem getModelItem();

    Interface getInterface();

    TestAssertion cloneAssertion(TestAssertion source, String name);

    Map<String, TestAssertion> getAssertions();

    TestAssertion moveAssertion(int ix, int offset);
}
