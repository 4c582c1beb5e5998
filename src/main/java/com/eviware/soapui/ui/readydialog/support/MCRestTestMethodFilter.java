/*
 * Filters a project's REST items for the navigator. A method always passes, and a resource passes
 * when it has at least one method. A service passes when any entry in its resource list does.
 */
package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.ApisNavigatorTree;

/**
 * A ProjectModelFilter for REST services/resources/methods
 */
class MCRestTestMethodFilter extends ApisNavigatorTree.ProjectModelFilter {

    public MCRestTestMethodFilter(WsdlProject project) {
        setSelectedProject(project);
    }

    @Override
    protected boolean checkModelItem(ModelItem modelItem) {
        if (modelItem instanceof RestMethod) {
            return true;
        } else if (modelItem instanceof AbstractRestService) {
            AbstractRestService restService = (AbstractRestService) modelItem;
            if (restService.getResourceCount() > 0) {
				// Each entry is cast to RestResource, and the first resource that has a method
				// ends the loop with true.
				for (Object resource : restService.getResourceList()) {
					if (checkResource((RestResource) resource)) {
						return true;
					}
				}
            }
            return false;
        } else if (modelItem instanceof RestResource) {
            RestResource restResource = (RestResource) modelItem;
            return checkResource(restResource);
        } else {
            return false;
        }
    }

    /**
     * Only the resource's own method count is checked; for example, a count of 0 rejects the
     * resource.
     */
    boolean checkResource(RestResource restResource) {
        if (restResource.getRestMethodCount() > 0) {
            return true;
        }
        return false;
    }
}
