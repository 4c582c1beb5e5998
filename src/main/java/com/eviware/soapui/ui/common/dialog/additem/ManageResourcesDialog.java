/*
 * Keeps the panels list in step with the container, where each panel is followed by a gap, so
 * panel i sits at component index 2i and its gap at 2i+1. OK checks every panel before creating
 * any channel, so one bad name creates nothing and leaves the dialog open. Callers read isOkClick
 * and getResultItems after the modal dialog returns. Every listed panel is released in dispose,
 * which runs for OK, Cancel and closing the window.
 */
package com.eviware.soapui.ui.common.dialog.additem;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog in which the user names new channels, one panel each, and checks their items. OK
 * creates them through the curator once every name is valid.
 */
public class ManageResourcesDialog extends JDialog implements DeleteResourceItemListener {

	/**
	 * Height in pixels of the strut after each panel.
	 */
	private final static int PANEL_GAP = 8;

	private final ChannelCurator curator;
	private final String resourceTitle;
	private final String resourceFieldHint;
	private final String methodsTitle;
	/**
	 * The same list is offered in every panel.
	 */
	private final List<String> items;
	private final List<ResourceObjectPanel> panels = new ArrayList<>();
	/**
	 * Filled only by onOk, one entry per panel in panel order.
	 */
	private final List<ResourceItem> resultItems = new ArrayList<>();
	private final JPanel panelsContainer = new JPanel();
	/**
	 * True only once onOk has created every channel.
	 */
	private boolean okClick;

	public ManageResourcesDialog(String title, ChannelCurator curator, String resourceTitle, String resourceFieldHint,
			String methodsTitle, List<String> items) {
		this.curator = curator;
		this.resourceTitle = resourceTitle;
		this.resourceFieldHint = resourceFieldHint;
		this.methodsTitle = methodsTitle;
		this.items = items;
		setTitle(title);
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		panelsContainer.setLayout(new BoxLayout(panelsContainer, BoxLayout.Y_AXIS));
		JButton addButton = new JButton("Add Another");
		addButton.addActionListener(e -> addPanel());
		JButton okButton = new JButton("OK");
		okButton.addActionListener(e -> onOk());
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(e -> dispose());

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(addButton);
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(new JScrollPane(panelsContainer), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);

		// The dialog opens with one panel.
		addPanel();
		setSize(new Dimension(420, 360));
		setLocationRelativeTo(null);
	}

	private void addPanel() {
		// Each panel gets its own new, empty set.
		ResourceObjectPanel panel = new ResourceObjectPanel(resourceTitle, resourceFieldHint, methodsTitle, items, new HashSet<>());
		panel.setDeleteResourceItemListener(this);
		panels.add(panel);
		panelsContainer.add(panel);
		// The strut right after its panel keeps the 2i and 2i+1 layout that removal relies on.
		panelsContainer.add(Box.createVerticalStrut(PANEL_GAP));
		panelsContainer.revalidate();
		panel.setFocus();
	}

	@Override
	public void onDeleteResourceItem(ResourceObjectPanel panel) {
		int index = panels.indexOf(panel);
		// A panel not in the list, e.g. one already removed, is ignored.
		if (index < 0) {
			return;
		}
		panels.remove(index);
		// Each panel is followed by its gap.
		panelsContainer.remove(2 * index + 1);
		// The gap at 2i+1 is already gone, so the panel is still at 2i; e.g. for the panel at
		// index 1, component 3 goes first, then 2.
		panelsContainer.remove(2 * index);
		// Released here because it leaves the list that dispose releases.
		panel.release();
		panelsContainer.revalidate();
		panelsContainer.repaint();
	}

	/**
	 * The first wrong name is told to the user and the dialog stays open.
	 */
	private void onOk() {
		// Names accepted so far in this pass, to catch duplicates among the new panels.
		Set<String> names = new HashSet<>();
		for (ResourceObjectPanel panel : panels) {
			String error = checkName(panel, names);
			if (error != null) {
				UISupport.showErrorMessage(error);
				return;
			}
			names.add(panel.getResourceName());
		}
		// Reached only when every name passed; channels are created in panel order. If
		// createChannel throws, the earlier channels stay created and okClick stays false.
		for (ResourceObjectPanel panel : panels) {
			curator.createChannel(panel.getResourceName());
			// Keeps a copy of the panel's selected operations, in their order.
			resultItems.add(new ResourceItem(panel.getResourceName(), new LinkedHashSet<>(panel.getSelectedOperations())));
		}
		okClick = true;
		dispose();
	}

	private String checkName(ResourceObjectPanel panel, Set<String> namesBefore) {
		String name = panel.getResourceName();
		// The order of checks decides the message: empty, then invalid form, then taken by the
		// curator or by an earlier panel. Example: two panels both named orders give the second
		// the already-exists message.
		if (panel.isEmptyResourceName() || name.isEmpty()) {
			return resourceTitle + " name cannot be empty";
		}
		if (!curator.isValidChannelName(name)) {
			// The error message templates take the name as their argument.
			return String.format(MessageDrivenChannel.INVALID_CHANNEL_NAME_ERROR_MESSAGE, name);
		}
		if (curator.containsChannel(name) || namesBefore.contains(name)) {
			return String.format(MessageDrivenChannel.CHANNEL_ALREADY_EXIST_ERROR_MESSAGE, name);
		}
		return null;
	}

	public boolean isOkClick() {
		return okClick;
	}

	public List<ResourceItem> getResultItems() {
		// A copy, so callers cannot change the dialog's own list.
		return new ArrayList<>(resultItems);
	}

	@Override
	public void dispose() {
		// Panels removed earlier were already released in onDeleteResourceItem.
		for (ResourceObjectPanel panel : panels) {
			panel.release();
		}
		super.dispose();
	}
}
