/*
 * Builds a REST API's top-level resource tree from its config at construction and exposes the
 * resources as the API's children.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestResourceConfig;
import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;

import java.util.ArrayList;
import java.util.List;

/**
 * A REST API with its top-level resources.
 */
public abstract class AbstractRestService extends AbstractWsdlModelItem<RestServiceConfig> implements Interface {
    /**
     * Filled once in the constructor, in config order; getters hand out copies.
     */
    private final List<RestResource> resources = new ArrayList<>();

    protected AbstractRestService(WsdlProject project, RestServiceConfig config) {
        super(config, project, "/rest_resource.svg");
        for (RestResourceConfig resourceConfig : config.getResourceList()) {
            // Each resource builds its own methods and child resources in turn, so the whole tree
            // exists once this loop ends.
            resources.add(new RestResource(this, resourceConfig));
        }
    }

    public int getResourceCount() {
        return resources.size();
    }

    public List<RestResource> getResourceList() {
        return new ArrayList<>(resources);
    }

    @Override
    public List<RestResource> getChildren() {
        return getResourceList();
    }
}
