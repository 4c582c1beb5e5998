/*
 * An immutable holder whose values are all set once, in the constructor.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

/**
 * An assertion type as the add-assertion dialog lists it.
 */
public class AssertionListEntry {
    private final String name;
    private final String description;
    private final String tooltipText;
    private final boolean deprecated;
    /**
     * Named isNew because new is a Java keyword and cannot be a field name.
     */
    private final boolean isNew;

    public AssertionListEntry(String name, String description, String tooltipText, boolean deprecated, boolean isNew) {
        this.name = name;
        this.description = description;
        this.tooltipText = tooltipText;
        this.deprecated = deprecated;
        this.isNew = isNew;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public boolean isDeprecated() {
        return deprecated;
    }

    public boolean isNew() {
        return isNew;
    }
}
