package com.eviware.soapui.model.propertyexpansion;

/**
 * A model item whose texts may hold property expansions such as ${name}.
 */
public interface PropertyExpansionContainer {
}
