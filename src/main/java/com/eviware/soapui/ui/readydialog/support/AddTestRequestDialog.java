package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.ApisNavigatorTree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
 * Modal dialog in which the user picks the API item of a new test request from the project's APIs.
 * OK is enabled only for an item at the level the subclass names.
 */
public abstract class AddTestRequestDialog extends JDialog {

	private final ApisNavigatorTree tree;
	private final JButton okButton = new JButton("OK");
	private ModelItem selectedModelItem;

	public AddTestRequestDialog(String title, String description, ImageIcon icon, WsdlProject project,
			ApisNavigatorTree.ProjectModelFilter filter) {
		setTitle(title);
		setModal(true);
		// Closing the window disposes without reading the selection, so it counts as cancel.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		if (icon != null) {
			setIconImage(icon.getImage());
		}
		tree = new ApisNavigatorTree(filter);
		tree.addTreeSelectionListener(e -> {
			TreePath path = tree.getSelectionPath();
			// A top-level node's path holds the root and itself, count 2, so it gets level 0; a
			// method under a resource has count 4, so level 2. No selection disables OK.
			okButton.setEnabled(path != null && isAppropriate(tree.getSelectedModelItem(), path.getPathCount() - 2));
		});
		// OK stays off until a fitting item is selected.
		okButton.setEnabled(false);
		okButton.addActionListener(e -> {
			// The item is read only here, so getSelectedModelItem stays null unless OK was
			// pressed.
			selectedModelItem = tree.getSelectedModelItem();
			dispose();
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(e -> dispose());

		JLabel descriptionLabel = new JLabel(description);
		descriptionLabel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(descriptionLabel, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setPreferredSize(new Dimension(400, 500));
	}

	/**
	 * The depth in the APIs tree of the item the dialog accepts; the tree's top-level nodes (APIs,
	 * gRPC packages) are at 0.
	 */
	protected abstract int getLevelOfAppropriateModelItem();

	/**
	 * Whether OK takes the selected item, which stands at the given depth of the APIs tree.
	 */
	protected boolean isAppropriate(ModelItem item, int level) {
		return level == getLevelOfAppropriateModelItem();
	}

	public void setSelection(ModelItem item) {
		tree.setSelectedModelItem(item);
	}

	/**
	 * The item chosen with OK; null when the dialog was cancelled.
	 */
	public ModelItem getSelectedModelItem() {
		return selectedModelItem;
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Packing on each show applies the 400x500 preferred size before centering on the
			// screen.
			pack();
			setLocationRelativeTo(null);
		}
		super.setVisible(visible);
	}
}
