/*
 * Keeps a list of assertion objects in step with the assertable's list of assertion configs. The
 * methods that add, insert, import, move and remove update both lists at the same index, then
 * notify the listeners. Each assertion is built from its config by TestAssertionRegistry. Name
 * lookups go through the list in order, so with duplicate names the first assertion wins.
 */
package com.eviware.soapui.impl.wsdl.support.assertions;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the assertions of an assertable in step with their configs.
 */
public class AssertionsSupport {
    /**
     * The list of assertion configs in the assertable's config.
     */
    public interface AssertableConfig {
        List<TestAssertionConfig> getAssertionList();

        /**
         * Creates an empty assertion config at the index and returns it for the caller to fill.
         */
        TestAssertionConfig insertNewAssertion(int index);

        void removeAssertion(int index);
    }

    private final Assertable assertable;
    private final AssertableConfig assertableConfig;
    /**
     * Held in the same order as the configs, so an index here names the config at the same index.
     */
    private final List<WsdlMessageAssertion> assertions = new ArrayList<>();
    /**
     * Notified in the order they were added.
     */
    private final List<AssertionsListener> listeners = new ArrayList<>();

    public AssertionsSupport(Assertable assertable, AssertableConfig assertableConfig) {
        this.assertable = assertable;
        this.assertableConfig = assertableConfig;
        for (TestAssertionConfig config : assertableConfig.getAssertionList()) {
            WsdlMessageAssertion assertion = TestAssertionRegistry.getInstance().buildAssertion(config, assertable);
            // A config for which the registry builds no assertion is left out of the list.
            if (assertion != null) {
                assertions.add(assertion);
            }
        }
    }

    public void addAssertionsListener(AssertionsListener listener) {
        listeners.add(listener);
    }

    public void removeAssertionsListener(AssertionsListener listener) {
        listeners.remove(listener);
    }

    /**
     * Adds an assertion of the type with this name; null when no such type can assert here.
     */
    public WsdlMessageAssertion addWsdlAssertion(String name) {
        TestAssertionRegistry registry = TestAssertionRegistry.getInstance();
        String type = registry.getAssertionTypeForName(name);
        // An unknown name, or a type that cannot assert on this assertable, returns null before
        // anything is added to the config.
        if (type == null || !registry.canAssert(type, assertable)) {
            return null;
        }
        // The config is appended and filled before the assertion is built, so the assertion reads
        // its type and name from it.
        TestAssertionConfig config = assertableConfig.insertNewAssertion(assertions.size());
        config.setType(type);
        config.setName(name);
        return addAssertion(config, assertions.size());
    }

    private WsdlMessageAssertion addAssertion(TestAssertionConfig config, int index) {
        WsdlMessageAssertion assertion = TestAssertionRegistry.getInstance().buildAssertion(config, assertable);
        assertions.add(index, assertion);
        // Iterates a copy, so a listener that adds or removes listeners during the callback does
        // not cause a ConcurrentModificationException.
        for (AssertionsListener listener : new ArrayList<>(listeners)) {
            listener.assertionAdded(assertion);
        }
        return assertion;
    }

    /**
     * Puts a copy of the assertion's config at the index; the copy gets an id of its own.
     */
    public WsdlMessageAssertion insertAssertion(TestAssertion assertion, int index) {
        // An index out of range goes to the end; with 3 assertions, both -1 and 7 become 3.
        int position = index < 0 || index > assertions.size() ? assertions.size() : index;
        TestAssertionConfig config = assertableConfig.insertNewAssertion(position);
        // set copies the whole source config, id included, which is why a new id is assigned next.
        config.set(((WsdlMessageAssertion) assertion).getConfig());
        config.setId(UUID.randomUUID().toString());
        return addAssertion(config, position);
    }

    /**
     * Copies an assertion from another assertable under the new name; with overwrite an assertion of
     * that name here is replaced, else a taken name gets a number.
     */
    public WsdlMessageAssertion importAssertion(WsdlMessageAssertion source, boolean overwrite, boolean createCopy, String newName) {
        // A null newName keeps the source's name.
        String name = newName == null ? source.getName() : newName;
        TestAssertion existing = getAssertionByName(name);
        if (existing != null && overwrite) {
            // The old assertion is removed, so the import lands at the end rather than at its old
            // position.
            removeAssertion(existing);
        } else if (existing != null) {
            // Numbering starts at 2. If "Status" and "Status 2" are both taken, the import is
            // named "Status 3".
            int number = 2;
            while (getAssertionByName(name + " " + number) != null) {
                number++;
            }
            name = name + " " + number;
        }
        TestAssertionConfig config = assertableConfig.insertNewAssertion(assertions.size());
        config.set(source.getConfig());
        config.setName(name);
        // Without createCopy the import keeps the source's id.
        if (createCopy) {
            config.setId(UUID.randomUUID().toString());
        }
        return addAssertion(config, assertions.size());
    }

    public void removeAssertion(TestAssertion assertion) {
        int index = assertions.indexOf(assertion);
        // An assertion that is not in the list leaves everything unchanged.
        if (index < 0) {
            return;
        }
        // The index is taken before removal, so the same index removes the matching config below.
        assertions.remove(index);
        for (AssertionsListener listener : new ArrayList<>(listeners)) {
            listener.assertionRemoved(assertion);
        }
        assertableConfig.removeAssertion(index);
        ((WsdlMessageAssertion) assertion).release();
    }

    /**
     * Moves the assertion at ix by offset places, its config along with it.
     */
    public TestAssertion moveAssertion(int ix, int offset) {
        WsdlMessageAssertion assertion = assertions.get(ix);
        int target = ix + offset;
        // A zero offset or a target outside the list returns the assertion unmoved; with 4
        // assertions, ix 3 and offset 1 give target 4, so nothing moves. An ix out of range has
        // already thrown IndexOutOfBoundsException from get.
        if (offset == 0 || target < 0 || target >= assertions.size()) {
            return assertion;
        }
        // The content is copied before the element is removed, since an XmlBeans object whose
        // element has been removed can no longer be read.
        TestAssertionConfig copy = (TestAssertionConfig) assertion.getConfig().copy();
        assertableConfig.removeAssertion(ix);
        // Inserting at target in the shortened list puts the config at target in the final order.
        // For example, [a,b,c,d] with ix 1 and offset 2 becomes [a,c,d] and then [a,c,d,b].
        TestAssertionConfig moved = assertableConfig.insertNewAssertion(target);
        moved.set(copy);
        // The assertion now points to the new config element, not the removed one.
        assertion.setConfig(moved);
        assertions.remove(ix);
        assertions.add(target, assertion);
        for (AssertionsListener listener : new ArrayList<>(listeners)) {
            // Listeners receive the old index and the offset, not the new index.
            listener.assertionMoved(assertion, ix, offset);
        }
        return assertion;
    }

    public int getAssertionCount() {
        return assertions.size();
    }

    public WsdlMessageAssertion getAssertionAt(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        return assertions.get(index);
    }

    public List<TestAssertion> getAssertionList() {
        return new ArrayList<>(assertions);
    }

    public TestAssertion getAssertionByName(String name) {
        for (WsdlMessageAssertion assertion : assertions) {
            if (assertion.getName().equals(name)) {
                return assertion;
            }
        }
        return null;
    }

    public Map<String, TestAssertion> getAssertions() {
        // With duplicate names the later assertion replaces the value, while the key keeps its
        // first position in the map's order.
        Map<String, TestAssertion> result = new LinkedHashMap<>();
        for (WsdlMessageAssertion assertion : assertions) {
            result.put(assertion.getName(), assertion);
        }
        return result;
    }

    public TestAssertion cloneAssertion(TestAssertion source, String name) {
        // An import with no overwrite and a fresh id, so a taken name gets a number.
        return importAssertion((WsdlMessageAssertion) source, false, true, name);
    }

    /**
     * Releases each assertion and drops the listeners, but the assertion list itself stays as it
     * is.
     */
    public void release() {
        for (WsdlMessageAssertion assertion : assertions) {
            assertion.release();
        }
        listeners.clear();
    }
}
