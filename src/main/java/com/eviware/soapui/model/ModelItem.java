/*
 * Common view of every node in the project tree: identity and display data, the parent and
 * children links that tree walks use, and property-change listener registration.
 */
package com.eviware.soapui.model;

import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * An item of the project tree.
 */
public interface ModelItem {
    String getName();

    String getId();

    ImageIcon getIcon();

    String getDescription();

    ModelItem getParent();

    List<? extends ModelItem> getChildren();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
