/*
 * Builds a REST resource and, recursively, its nested resources from config, listing methods
 * before child resources as its children.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.config.RestResourceConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A resource of a REST API: its methods, then its child resources.
 */
public class RestResource extends AbstractWsdlModelItem<RestResourceConfig> {
    private final List<RestMethod> methods = new ArrayList<>();
    private final List<RestResource> childResources = new ArrayList<>();

    public RestResource(ModelItem parent, RestResourceConfig config) {
        super(config, parent, "/rest_resource.svg");
        for (ModelItemConfig methodConfig : config.getMethodList()) {
            methods.add(new RestMethod(this, methodConfig));
        }
        for (RestResourceConfig resourceConfig : config.getResourceList()) {
            // Recursion goes as deep as the config nesting; each child resource builds its own
            // subtree before the next sibling is built.
            childResources.add(new RestResource(this, resourceConfig));
        }
    }

    public int getRestMethodCount() {
        return methods.size();
    }

    @Override
    public List<ModelItem> getChildren() {
        // Returns a fresh list on each call: for a resource with two methods and one child
        // resource, the order is method, method, resource.
        List<ModelItem> children = new ArrayList<>(methods);
        children.addAll(childResources);
        return children;
    }
}
