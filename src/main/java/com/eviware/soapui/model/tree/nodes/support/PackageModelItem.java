/*
 * Stands in the navigator tree for one package of gRPC services: its name is the package name, its
 * parent is the project and its children are the services. Icon and description are null, so a
 * renderer gets nothing from them.
 */
package com.eviware.soapui.model.tree.nodes.support;

import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.AbstractModelItem;

import java.util.List;

import javax.swing.ImageIcon;

/**
 * A tree node that groups the project's gRPC services of one package.
 */
public class PackageModelItem extends AbstractModelItem {
    private final WsdlProject project;
    private final String packageName;
    private final List<GrpcService> services;

    public PackageModelItem(WsdlProject project, String packageName, List<GrpcService> services) {
        this.project = project;
        this.packageName = packageName;
        // List.copyOf makes an unmodifiable copy and throws on a null list or a null element, so
        // getChildren cannot change the services and later changes to the caller's list do not
        // show.
        this.services = List.copyOf(services);
    }

    @Override
    public String getName() {
        return packageName;
    }

    @Override
    public String getId() {
        // Joins the project id and package name with a slash, e.g. project id p1 and package a.b
        // give p1/a.b.
        return project.getId() + "/" + packageName;
    }

    @Override
    public ImageIcon getIcon() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public ModelItem getParent() {
        return project;
    }

    @Override
    public List<GrpcService> getChildren() {
        return services;
    }
}
