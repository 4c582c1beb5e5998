/*
 * One shared registry maps each assertion type id to its display name, what it can check and a
 * factory that builds it. The private constructor registers the types, here only the simple
 * contains assertion, and the map keeps that insertion order. Callers look up a type id by display
 * name, ask whether a type fits an assertable, and build an assertion from a config whose type
 * field holds the id.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.SimpleContainsAssertion;
import com.eviware.soapui.model.testsuite.Assertable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * The assertion types the program knows, by type id and by name.
 */
public class TestAssertionRegistry {
    /**
     * What an assertion type checks, and what an assertable offers to be checked.
     */
    public enum AssertableType {
        REQUEST, RESPONSE, BOTH
    }

    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final TestAssertionRegistry INSTANCE = new TestAssertionRegistry();

    private final Map<String, AssertionType> types = new LinkedHashMap<>();

    private TestAssertionRegistry() {
        addAssertionType(SimpleContainsAssertion.ID, SimpleContainsAssertion.LABEL, AssertableType.BOTH, SimpleContainsAssertion::new);
    }

    public static TestAssertionRegistry getInstance() {
        return INSTANCE;
    }

    private void addAssertionType(String type, String name, AssertableType assertableType,
                                 BiFunction<TestAssertionConfig, Assertable, WsdlMessageAssertion> factory) {
        // A second registration with the same id replaces the first.
        types.put(type, new AssertionType(name, assertableType, factory));
    }

    /**
     * The type id of the assertion type with this name, or null.
     */
    public String getAssertionTypeForName(String name) {
        // A linear scan in registration order; if two types share a name, the first one wins, and
        // matching is exact and case-sensitive.
        for (Map.Entry<String, AssertionType> entry : types.entrySet()) {
            if (entry.getValue().name.equals(name)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public boolean canAssert(String type, Assertable assertable) {
        AssertionType assertionType = types.get(type);
        if (assertionType == null) {
            return false;
        }
        AssertableType offered = assertable.getAssertableType();
        // BOTH on either side matches anything; otherwise the two kinds must be equal. For example
        // a RESPONSE-only type fits a RESPONSE or BOTH assertable but not a REQUEST one.
        return assertionType.assertableType == AssertableType.BOTH || offered == AssertableType.BOTH
                || assertionType.assertableType == offered;
    }

    /**
     * The assertion of the config's type on the assertable, or null for an unknown type.
     */
    public WsdlMessageAssertion buildAssertion(TestAssertionConfig config, Assertable assertable) {
        AssertionType assertionType = types.get(config.getType());
        // The config and assertable go straight to the factory, such as the
        // SimpleContainsAssertion constructor.
        return assertionType == null ? null : assertionType.factory.apply(config, assertable);
    }

    private static class AssertionType {
        private final String name;
        private final AssertableType assertableType;
        private final BiFunction<TestAssertionConfig, Assertable, WsdlMessageAssertion> factory;

        private AssertionType(String name, AssertableType assertableType,
                              BiFunction<TestAssertionConfig, Assertable, WsdlMessageAssertion> factory) {
            this.name = name;
            this.assertableType = assertableType;
            this.factory = factory;
        }
    }
}
