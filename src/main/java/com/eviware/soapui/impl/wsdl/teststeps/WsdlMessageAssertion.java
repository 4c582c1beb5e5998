/*
 * Base for assertions that check message text: subclasses supply checkContent, and assertMessage
 * turns its answer into a stored status and error list, then tells listeners. The type lives in
 * the TestAssertionConfig, while status and errors live only in memory, starting as UNKNOWN with
 * no errors.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * An assertion on the messages of its assertable, kept in a TestAssertionConfig.
 */
public abstract class WsdlMessageAssertion extends AbstractWsdlModelItem<TestAssertionConfig> implements TestAssertion {
    public static final String STATUS_PROPERTY = "status";

    private final Assertable assertable;
    private Assertable.AssertionStatus status = Assertable.AssertionStatus.UNKNOWN;
    private AssertionError[] errors = new AssertionError[0];

    protected WsdlMessageAssertion(TestAssertionConfig config, Assertable assertable) {
        super(config, assertable.getModelItem(), null);
        this.assertable = assertable;
    }

    @Override
    public String getType() {
        return getConfig().getType();
    }

    @Override
    public Assertable getAssertable() {
        return assertable;
    }

    @Override
    public Assertable.AssertionStatus getStatus() {
        return status;
    }

    @Override
    public AssertionError[] getErrors() {
        // Returns a copy, so callers can't change the stored errors.
        return errors.clone();
    }

    /**
     * Checks one message and keeps the outcome as this assertion's status and errors.
     */
    public Assertable.AssertionStatus assertMessage(String content) {
        // The old status is read before the check so the change event carries both values; if the
        // status stays the same, PropertyChangeSupport sends no event.
        Assertable.AssertionStatus oldStatus = status;
        String error = checkContent(content);
        // At most one error: null means a pass (VALID, no errors), any text means FAILED with that
        // text as the only error.
        errors = error == null ? new AssertionError[0] : new AssertionError[] {new AssertionError(error)};
        status = error == null ? Assertable.AssertionStatus.VALID : Assertable.AssertionStatus.FAILED;
        notifyPropertyChanged(STATUS_PROPERTY, oldStatus, status);
        return status;
    }

    /**
     * The reason the content fails this assertion, or null when it passes.
     */
    protected abstract String checkContent(String content);
}
