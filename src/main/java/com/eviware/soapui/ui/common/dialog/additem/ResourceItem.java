package com.eviware.soapui.ui.common.dialog.additem;

import java.util.Set;

/**
 * One resource the user added in a ManageResourcesDialog: its path and the items checked for it.
 */
public class ResourceItem {

	private final String path;
	private final Set<String> selectedItems;

	public ResourceItem(String path, Set<String> selectedItems) {
		this.path = path;
		// The set is kept as given, so later changes by the caller show through getSelectedItems.
		this.selectedItems = selectedItems;
	}

	public String getPath() {
		return path;
	}

	public Set<String> getSelectedItems() {
		return selectedItems;
	}
}
