package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;

/**
 * Lets the user choose the REST method of a new test request.
 */
public class AddRestMethodDialog extends AddTestRequestDialog {

	public AddRestMethodDialog(String title, String description, WsdlProject project) {
		// A null icon leaves the window's default icon.
		super(title, description, null, project, new MCRestTestMethodFilter(project));
	}

	/**
	 * A method of a top-level resource: service, resource, method.
	 */
	@Override
	protected int getLevelOfAppropriateModelItem() {
		return 2;
	}

	/**
	 * Methods of child resources stand deeper and are accepted too; resources are not.
	 */
	@Override
	protected boolean isAppropriate(ModelItem item, int level) {
		// Resources at level 2 or deeper fail the instanceof check, so OK stays off for them.
		return item instanceof RestMethod && level >= getLevelOfAppropriateModelItem();
	}
}
