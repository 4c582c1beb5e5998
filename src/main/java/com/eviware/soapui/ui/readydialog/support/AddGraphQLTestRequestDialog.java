/*
 * Opens a dialog for adding a test request that only shows GraphQL items of one operation type,
 * such as queries or mutations. GraphQLModelItemFilter decides which navigator items pass:
 * operations and requests by their operation's type, and services and groups by whether the
 * matching group has requests. The base dialog is told that level 2 holds the items it should
 * treat as appropriate.
 */
package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.config.GraphQLOperationGroupEnumConfig;
import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLOperationGroup;
import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.ui.ApisNavigatorTree;

public class AddGraphQLTestRequestDialog extends AddTestRequestDialog {

	public static final MessageSupport messages = MessageSupport.getMessages(AddGraphQLTestRequestDialog.class);

	/**
	 * Returned to the base dialog through getLevelOfAppropriateModelItem.
	 */
	private static final int LEVEL_OF_GRAPHQL_OPERATION = 2;

	public AddGraphQLTestRequestDialog(WsdlProject project, String operationType) {
		// operationType is passed through StringUtils.capitalize before it is placed into the
		// title message. The same operationType string also drives the filter.
		super(messages.get("AddGraphQLTestRequestDialog.Title", StringUtils.capitalize(operationType)), messages.get("AddGraphQLTestRequestDialog.Description"), null, project,
				new GraphQLModelItemFilter(project, operationType));
	}

	public AddGraphQLTestRequestDialog(String title, String description, WsdlProject project, String operationType) {
		super(title, description, null, project, new GraphQLModelItemFilter(project, operationType));
	}

	@Override
	protected int getLevelOfAppropriateModelItem() {
		return LEVEL_OF_GRAPHQL_OPERATION;
	}

	private static class GraphQLModelItemFilter extends ApisNavigatorTree.ProjectModelFilter {

		private String operationType;

		public GraphQLModelItemFilter(WsdlProject project, String operationType) {
			this.operationType = operationType;
			setSelectedProject(project);
		}

		@Override
		protected boolean checkModelItem(ModelItem modelItem) {
			if (modelItem instanceof GraphQLOperation) {
				return checkOperation((GraphQLOperation) modelItem);
			}

			// A request passes only when its operation has the wanted type. A request with no
			// operation is rejected by checkOperation.
			if (modelItem instanceof GraphQLRequest) {
				GraphQLOperation operation = ((GraphQLRequest) modelItem).getOperation();
				return checkOperation(operation);
			}
			// For a service, only the group matching operationType is checked. Any other type
			// string leaves operationGroup null, so the service is rejected.
			if (modelItem instanceof GraphQLService) {
				GraphQLService graphQLService = (GraphQLService) modelItem;
				GraphQLOperationGroup operationGroup = null;
				if (StringUtils.sameString(operationType, GraphQLOperationGroupEnumConfig.QUERY.toString())) {
					operationGroup = graphQLService.getQueriesGroup();
				} else if (StringUtils.sameString(operationType, GraphQLOperationGroupEnumConfig.MUTATION.toString())) {
					operationGroup = graphQLService.getMutationsGroup();
				}
				return checkOperationGroup(operationGroup);
			}
			if (modelItem instanceof GraphQLOperationGroup) {
				GraphQLOperationGroup operationGroup = (GraphQLOperationGroup) modelItem;
				return checkOperationGroup(operationGroup);
			}

			return false;
		}

		private boolean checkOperationGroup(GraphQLOperationGroup operationGroup) {
			if (operationGroup == null) {
				return false;
			}

			// The group must both match the type and have at least one request. A matching group
			// with zero requests is hidden.
			if (StringUtils.sameString(operationGroup.getType(), operationType) && operationGroup.getRequestCount() > 0) {
				return true;
			}
			return false;
		}

		private boolean checkOperation(GraphQLOperation operation) {
			if (operation == null) {
				return false;
			}
			return StringUtils.sameString(operation.getType(), operationType);
		}
	}
}
