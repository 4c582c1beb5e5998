/*
 * An API as a tree node whose project is found by walking up its parents, or null outside one.
 */
package com.eviware.soapui.model.iface;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;

/**
 * An API of the project.
 */
public interface Interface extends ModelItem {
    default WsdlProject getProject() {
        return ModelSupport.getModelItemProject(this);
    }
}
