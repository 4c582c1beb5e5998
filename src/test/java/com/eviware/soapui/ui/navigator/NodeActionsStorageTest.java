/*
 * Tests NodeActionsStorage.loadActions(tree, row), which looks at the node shown in a row and, for
 * a NavigatorActionProvider, keeps the icons of its hover action. Rows whose node is not a
 * provider, and rows outside the tree, leave it with no action and no icons.
 */
package com.eviware.soapui.ui.navigator;

import com.eviware.soapui.support.action.NavigatorActionDescription;
import com.eviware.soapui.support.action.NavigatorActionProvider;
import org.junit.jupiter.api.Test;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NodeActionsStorageTest {
    private final ImageIcon icon = new ImageIcon();
    private final ImageIcon hoverIcon = new ImageIcon();

    /**
     * Declares two hover actions; index 0 has no description and index 1 carries both icons.
     */
    private class ProviderNode extends DefaultMutableTreeNode implements NavigatorActionProvider {
        @Override
        public int getNodeHoverActionCount() {
            return 2;
        }

        @Override
        public NavigatorActionDescription getNodeHoverActionDescription(int index) {
            return index == 0 ? null : new NavigatorActionDescription(icon, hoverIcon);
        }
    }

    @Test
    void providerRowsGiveTheirFirstActionsIconsAndOtherRowsNone() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        root.add(new ProviderNode());
        root.add(new DefaultMutableTreeNode("plain"));
        JTree tree = new JTree(root);
        NodeActionsStorage storage = new NodeActionsStorage();

        // The root is visible and expanded, so row 0 is the root, row 1 the provider node and row
        // 2 the plain node.
        storage.loadActions(tree, 1);
        assertTrue(storage.containsAction());
        // Index 0 gives null, so the icons are expected from the index-1 description.
        assertSame(icon, storage.getActionIcon());
        assertSame(hoverIcon, storage.getActionHoverIcon());

        // The plain node is not a provider, so the earlier action is expected to be cleared.
        storage.loadActions(tree, 2);
        assertFalse(storage.containsAction());
        assertNull(storage.getActionIcon());
        // Row -1 is outside the tree and is expected to leave no hover icon.
        storage.loadActions(tree, -1);
        assertNull(storage.getActionHoverIcon());
    }
}
