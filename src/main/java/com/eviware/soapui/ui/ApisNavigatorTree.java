/*
 * Builds the whole tree once, in the constructor, from the filter's selected project: every child
 * the filter accepts becomes a node, recursively, and each node's user object is the model item
 * itself. Directly under the project, the gRPC services are grouped into one PackageModelItem per
 * package after the other interfaces; deeper levels use each item's own children. Later changes to
 * the project or the filter do not rebuild the tree. Selection is read and set by model item
 * identity.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.tree.nodes.support.PackageModelItem;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of the APIs of a project, showing the items a filter accepts. The gRPC services stand under
 * one node per package.
 */
public class ApisNavigatorTree extends JTree {
    /**
     * Decides which items of the selected project the tree shows; a hidden item hides its children.
     */
    public abstract static class ProjectModelFilter {
        /**
         * The constructor reads it once to pick the root.
         */
        private WsdlProject selectedProject;

        public WsdlProject getSelectedProject() {
            return selectedProject;
        }

        public void setSelectedProject(WsdlProject selectedProject) {
            this.selectedProject = selectedProject;
        }

        /**
         * Called for every child below the root, never for the root; false drops the item and its
         * whole subtree.
         */
        protected abstract boolean checkModelItem(ModelItem modelItem);
    }

    public ApisNavigatorTree(ProjectModelFilter filter) {
        // The model must be built in a static call, because super must run before any instance
        // method can be used.
        super(new DefaultTreeModel(buildNode(filter.getSelectedProject(), filter)));
        setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
                                                          int row, boolean hasFocus) {
                // super sets the selection colours and focus; the text and icon then come from the
                // model item.
                super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                ModelItem item = (ModelItem) ((DefaultMutableTreeNode) value).getUserObject();
                setText(item.getName());
                setIcon(item.getIcon());
                return this;
            }
        });
        // getRowCount grows as rows expand, so the loop opens every node down to the leaves.
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }

    private static DefaultMutableTreeNode buildNode(ModelItem item, ProjectModelFilter filter) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
        for (ModelItem child : childrenOf(item)) {
            // A rejected child is never descended into, so its children are not checked.
            if (filter.checkModelItem(child)) {
                node.add(buildNode(child, filter));
            }
        }
        return node;
    }

    private static List<? extends ModelItem> childrenOf(ModelItem item) {
        if (!(item instanceof WsdlProject)) {
            List<? extends ModelItem> children = item.getChildren();
            // A null children list is treated as empty.
            return children == null ? List.of() : children;
        }
        WsdlProject project = (WsdlProject) item;
        List<ModelItem> apis = new ArrayList<>();
        Map<String, List<GrpcService>> packages = new LinkedHashMap<>();
        // Keeps the interface order; packages follow all other interfaces, in the order their
        // first service appears. Example: Rest1, g1 in a, Soap2, g2 in b, g3 in a gives Rest1,
        // Soap2, a with g1 and g3, b with g2.
        for (Interface iface : project.getInterfaceList()) {
            if (iface instanceof GrpcService) {
                packages.computeIfAbsent(((GrpcService) iface).getPackage(), name -> new ArrayList<>()).add((GrpcService) iface);
            } else {
                apis.add(iface);
            }
        }
        // Each build makes new PackageModelItem objects, so setSelectedModelItem finds a package
        // node only with the instance held by this tree's nodes.
        packages.forEach((name, services) -> apis.add(new PackageModelItem(project, name, services)));
        return apis;
    }

    public ModelItem getSelectedModelItem() {
        TreePath path = getSelectionPath();
        // The user object of the last path component is the model item stored in buildNode.
        return path == null ? null : (ModelItem) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }

    /**
     * Selects the item's node; an item the tree does not show leaves the selection as it is.
     */
    public void setSelectedModelItem(ModelItem item) {
        // Breadth-first over the built nodes with ==, not equals, so the shallowest node holding
        // that very object wins.
        Enumeration<?> nodes = ((DefaultMutableTreeNode) getModel().getRoot()).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            if (node.getUserObject() == item) {
                TreePath path = new TreePath(node.getPath());
                setSelectionPath(path);
                // scrollPathToVisible also expands the node's parents so it can be seen.
                scrollPathToVisible(path);
                return;
            }
        }
    }
}
