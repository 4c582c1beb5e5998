package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.ModelItem;

/**
 * The properties a submit runs with; filters may add their own.
 */
public interface SubmitContext {
    ModelItem getModelItem();

    /**
     * PropertyExpander fills each ${name} from these properties.
     */
    Object getProperty(String name);

    void setProperty(String name, Object value);
}
