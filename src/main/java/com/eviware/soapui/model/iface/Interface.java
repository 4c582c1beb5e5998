package com.eviware.soapui.model.iface;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;

/**
 * An API of the project.
 */
public interface Interface extends ModelItem {
    WsdlProject getProject();
}
