/*
 * Holds the config, the parent and an icon path. Name, id and description are read from the config
 * each time, so swapping the config through setConfig or resetConfigOnMove changes what they
 * return. setName stores the new name and then fires a "name" property change with the old and new
 * values.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.swing.ImageIcon;

/**
 * A model item whose name, id and description live in its config.
 */
public abstract class AbstractWsdlModelItem<T extends ModelItemConfig> extends AbstractModelItem {
    private T config;
    private final ModelItem parent;
    private final String iconPath;

    protected AbstractWsdlModelItem(T config, ModelItem parent, String iconPath) {
        this.config = config;
        this.parent = parent;
        this.iconPath = iconPath;
        // A config without an id gets a random UUID here, so getId is non-null afterwards; a null
        // config skips this step.
        if (config != null && config.getId() == null) {
            config.setId(UUID.randomUUID().toString());
        }
    }

    public T getConfig() {
        return config;
    }

    public void setConfig(T config) {
        // Swapping the config fires no property change.
        this.config = config;
    }

    @Override
    public String getName() {
        return config.getName();
    }

    public void setName(String name) {
        // Read before the write so listeners receive both the old and the new name.
        String oldName = getName();
        config.setName(name);
        notifyPropertyChanged("name", oldName, name);
    }

    @Override
    public String getId() {
        return config.getId();
    }

    @Override
    public String getDescription() {
        return config.getDescription();
    }

    @Override
    public ImageIcon getIcon() {
        // The image is fetched on each call in the default state; an item without an icon path has
        // no icon.
        return iconPath == null ? null : SVGCollectionManager.getOrCreateImage(iconPath, SVGIconState.DEFAULT);
    }

    @Override
    public ModelItem getParent() {
        return parent;
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        // A leaf by default; items with children override this.
        return Collections.emptyList();
    }

    /**
     * Takes the config that the item has after a move to another parent.
     */
    @SuppressWarnings("unchecked")
    public void resetConfigOnMove(ModelItemConfig config) {
        setConfig((T) config);
    }

    public void release() {
        // Drops every property change listener registered on the item.
        removeAllPropertyChangeListeners();
    }
}
