/*
 * Holds the model item being submitted and a map of named properties that the parts of a submit
 * can share.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.SubmitContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The context callers create for a submit of a model item's request.
 */
public class WsdlSubmitContext implements SubmitContext {
    private final ModelItem modelItem;
    /**
     * ConcurrentHashMap accepts no null keys or values, which is why setProperty removes the entry
     * on a null value. A null name throws NullPointerException.
     */
    private final Map<String, Object> properties = new ConcurrentHashMap<>();

    public WsdlSubmitContext(ModelItem modelItem) {
        this.modelItem = modelItem;
    }

    @Override
    public ModelItem getModelItem() {
        return modelItem;
    }

    @Override
    public Object getProperty(String name) {
        // Gives null for a name never set and for one removed, so the two cases look the same.
        return properties.get(name);
    }

    /**
     * A null value removes the property.
     */
    @Override
    public void setProperty(String name, Object value) {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }
}
