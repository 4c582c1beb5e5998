/*
 * Opens a dialog for picking a gRPC method whose operation type matches that of the method passed
 * in, with that method preselected. GrpcMethodFilter lets every package and service through. It
 * keeps methods and operations only when their type equals that of the given method's first
 * operation.
 */
package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcOperation;
import com.eviware.soapui.impl.grpc.GrpcOperationType;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.nodes.support.PackageModelItem;
import com.eviware.soapui.ui.ApisNavigatorTree;

import java.awt.Dimension;

public class AddGrpcMethodDialog extends AddTestRequestDialog {

	public AddGrpcMethodDialog(String title, String description, WsdlProject project, GrpcMethod selectedMethod) {
		// The filter's type comes from operation 0 of selectedMethod, so the method must be
		// non-null and have at least one operation.
		super(title, description, null, project, new GrpcMethodFilter(project, selectedMethod.getOperationAt(0).getType()));
		// Sets a preferred size of 390 by 560 pixels.
		setPreferredSize(new Dimension(390, 560));
		setSelection(selectedMethod);
	}

	@Override
	protected int getLevelOfAppropriateModelItem() {
		return 2;
	}

	private static class GrpcMethodFilter extends ApisNavigatorTree.ProjectModelFilter {

		private final GrpcOperationType operationType;

		public GrpcMethodFilter(WsdlProject project, GrpcOperationType operationType) {
			this.operationType = operationType;
			setSelectedProject(project);
		}

		@Override
		protected boolean checkModelItem(ModelItem modelItem) {
			// Packages and services pass regardless of what they contain, so one can appear even
			// if none of its methods match.
			if (modelItem instanceof PackageModelItem) {
				return true;
			}

			if (modelItem instanceof GrpcService) {
				return true;
			}

			if (modelItem instanceof GrpcMethod) {
				GrpcMethod grpcMethod = (GrpcMethod) modelItem;
				// A method is judged by its first operation only.
				return checkGrpcOperation(grpcMethod.getOperationAt(0));
			}

			if (modelItem instanceof GrpcOperation) {
				return checkGrpcOperation((GrpcOperation) modelItem);
			}

			return false;
		}

		private boolean checkGrpcOperation(GrpcOperation grpcOperation) {
			// Operation types are compared with ==, so only the identical GrpcOperationType value
			// matches.
			if (grpcOperation.getType() == operationType) {
				return true;
			} else {
				return false;
			}
		}
	}
}
