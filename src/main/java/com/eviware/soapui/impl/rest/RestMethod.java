/*
 * Wraps one method config of a REST resource as a model item whose parent is that resource.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;

public class RestMethod extends AbstractWsdlModelItem<ModelItemConfig> {
    public RestMethod(RestResource resource, ModelItemConfig config) {
        super(config, resource, "/rest_resource.svg");
    }
}
