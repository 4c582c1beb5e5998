package com.eviware.soapui.model.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;

import java.util.List;

public class ModelSupport {
    /**
     * Returns the first item in list order with that name; a null name finds nothing.
     */
    public static <T extends ModelItem> T findModelItemByName(List<T> list, String name) {
        for (T item : list) {
            if (name != null && name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    /**
     * The project the item belongs to, found through its parents; null when it is in none.
     */
    public static WsdlProject getModelItemProject(ModelItem modelItem) {
        // Returns the item itself when it is a project.
        while (modelItem != null && !(modelItem instanceof WsdlProject)) {
            modelItem = modelItem.getParent();
        }
        return (WsdlProject) modelItem;
    }

    /**
     * True when the other item is the item itself or one of its parents.
     */
    public static boolean dependsOn(ModelItem modelItem, ModelItem other) {
        // Compares by identity and starts with the item itself.
        for (ModelItem item = modelItem; item != null; item = item.getParent()) {
            if (item == other) {
                return true;
            }
        }
        return false;
    }
}
