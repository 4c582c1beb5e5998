/*
 * Holds the hover action descriptions of one navigator tree node, found either by row or by path.
 * loadActions replaces the held list. The icon getters read only its first entry. A null path, a
 * negative row or a node that is not a NavigatorActionProvider all leave the list empty.
 */
package com.eviware.soapui.ui.navigator;

import com.eviware.soapui.support.action.NavigatorActionDescription;
import com.eviware.soapui.support.action.NavigatorActionProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class NodeActionsStorage {

	private List<NavigatorActionDescription> actions = new ArrayList<>();

	public NodeActionsStorage() {
	}

	public void clear() {
		actions.clear();
	}

	/**
	 * Returns true once at least one action description is loaded.
	 */
	public boolean containsAction() {
		if (actions.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the first action's icon, or null when no actions are loaded.
	 */
	public Icon getActionIcon() {
		if (actions == null || actions.isEmpty()) {
			return null;
		}
		return actions.get(0).getIcon();
	}

	public Icon getActionHoverIcon() {
		if (actions == null || actions.isEmpty()) {
			return null;
		}
		return actions.get(0).getHoverIcon();
	}

	private List<NavigatorActionDescription> getNodeActions(TreePath treePath) {
		if (treePath == null) {
			return Collections.emptyList();
		}
		Object treeNode = treePath.getLastPathComponent();
		if (!(treeNode instanceof NavigatorActionProvider)) {
			return Collections.emptyList();
		}

		NavigatorActionProvider actionProvider = (NavigatorActionProvider) treeNode;

		List<NavigatorActionDescription> result = new ArrayList<>();
		// Null descriptions are skipped, so positions in the result can differ from the provider's
		// indices.
		for (int i = 0; i < actionProvider.getNodeHoverActionCount(); i++) {
			NavigatorActionDescription actionDescription = actionProvider.getNodeHoverActionDescription(i);
			if (actionDescription != null) {
				result.add(actionDescription);
			}
		}

		return result;
	}

	/**
	 * A negative row gives an empty list. JTree.getPathForRow returns null for a row that is out
	 * of range, and the path overload then also gives an empty list.
	 */
	private List<NavigatorActionDescription> getNodeActions(JTree tree, int rowIdx) {
		if (rowIdx < 0) {
			return Collections.emptyList();
		}

		TreePath treePath = tree.getPathForRow(rowIdx);
		return getNodeActions(treePath);
	}

	public void loadActions(JTree tree, int rowIdx) {
		actions.clear();
		actions = getNodeActions(tree, rowIdx);
	}

	public void loadActions(TreePath treePath) {
		actions.clear();
		actions = getNodeActions(treePath);
	}
}
