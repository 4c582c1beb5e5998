package com.eviware.soapui.ui.common.dialog.additem;

/**
 * Told when the user closes a resource panel.
 */
interface DeleteResourceItemListener {

	/**
	 * Called with the panel whose close button was pressed.
	 */
	void onDeleteResourceItem(ResourceObjectPanel panel);
}
