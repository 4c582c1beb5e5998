package com.welvitro.ready.ui;

import com.eviware.soapui.model.ModelItem;

/**
 * The model item the user has selected, which the host program sets.
 */
public class SelectedModelItemProvider {
    private static final SelectedModelItemProvider INSTANCE = new SelectedModelItemProvider();

    /**
     * Volatile so a selection set on one thread is seen on others; null until the host sets one.
     */
    private volatile ModelItem selectedModelItem;

    public static SelectedModelItemProvider getInstance() {
        return INSTANCE;
    }

    public ModelItem getSelectedModelItem() {
        return selectedModelItem;
    }

    public void setSelectedModelItem(ModelItem selectedModelItem) {
        this.selectedModelItem = selectedModelItem;
    }
}
