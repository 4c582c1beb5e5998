/*
 * Keeps the interface that the definition belongs to. Subclasses supply the target namespace, the
 * schema type loader and type system, and type lookup by qualified name.
 */
package com.eviware.soapui.impl.support.definition.support;

import com.eviware.soapui.model.iface.Interface;

import java.util.Collection;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * The loaded definition of one interface, with the schema types it declares.
 */
public abstract class AbstractInterfaceDefinition<T extends Interface> {
    private final T iface;

    protected AbstractInterfaceDefinition(T iface) {
        this.iface = iface;
    }

    public T getInterface() {
        return iface;
    }

    public abstract String getTargetNamespace();

    public abstract SchemaTypeLoader getSchemaTypeLoader();

    public abstract SchemaTypeSystem getSchemaTypeSystem();

    public abstract boolean hasSchemaTypes();

    /**
     * Declared with a checked Exception, so callers must handle a failure while collecting
     * namespaces.
     */
    public abstract Collection<String> getDefinedNamespaces() throws Exception;

    public abstract SchemaType findType(QName qName);
}
