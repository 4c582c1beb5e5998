package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;

/**
 * Lets the user choose the REST method of a new test request.
 */
public class AddRestMethodDialog extends AddTestRequestDialog {

	public AddRestMethodDialog(String title, String description, WsdlProject project) {
		super(title, description, null, project, new MCRestTestMethodFilter(project));
	}

	/**
	 * Project, service, resource, method.
	 */
	@Override
	protected int getLevelOfAppropriateModelItem() {
		return 3;
	}
}
