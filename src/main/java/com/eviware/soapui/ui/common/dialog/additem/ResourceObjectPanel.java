/*
 * Builds a bordered panel for one resource entry: a header with a close button, a text field for
 * the resource name, and optionally a row of checkboxes, one per item. The text of the ticked
 * checkboxes is kept in selectedOperations. That set is seeded from defaultSelectedItems during
 * building and then kept in step by itemStateChanged. Pressing the close button hands this panel
 * to the registered DeleteResourceItemListener. release detaches the panel from the close button
 * and checkboxes and drops those references.
 */
package com.eviware.soapui.ui.common.dialog.additem;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.common.GridBagConstraintsHelper;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * This class is responsible for creating single resource item panel with its method checkboxes.
 */
class ResourceObjectPanel extends JPanel implements ActionListener, Releasable, ItemListener {

	public final static Color BACKGROUND_COLOR = GlobalStyles.Common.BACKGROUND_COLOR;
	private final static int DIALOG_BORDER_OFFSET = 15;
	private final static int DIALOG_BORDER_BOTTOM_OFFSET = 10;
	private final static int CLOSE_BUTTON_BORDER_OFFSET = 4;
	/**
	 * This value is subtracted from the content's left border and added back as a left inset on
	 * each row except the checkbox row. The labels and field therefore start 15 pixels in, while
	 * the checkboxes start 13 pixels in.
	 */
	private final static int CHECKBOX_ICON_INVISIBLE_OFFSET = 2;
	private final static int CHECKBOX_ICON_TEXT_GAP = CHECKBOX_ICON_INVISIBLE_OFFSET;
	private final static int VERTICAL_OFFSET_BETWEEN_RESOURCE_TITLE_AND_FIELD = 5;
	private final static int VERTICAL_OFFSET_BETWEEN_RESOURCE_AND_METHOD_ITEMS = 10;
	private final static int VERTICAL_OFFSET_BETWEEN_METHOD_TITLE_AND_FIELD = 5;
	private final static int DISTANCE_BETWEEN_METHOD_CHECKBOXES = 12;

	private String resourceTitle;
	private String resourceFieldHint;
	private String methodsTitle;
	private List<String> items;
	private Set<String> defaultSelectedItems;
	/**
	 * Keyed by checkbox text, so duplicate item strings share one entry. getSelectedOperations
	 * returns this live set, so callers see later ticks and unticks.
	 */
	private Set<String> selectedOperations = new HashSet<>();

	private ClosePanelButton closeButton;
	private TextField nameTextField;
	private DeleteResourceItemListener deleteResourceItemListener;
	/**
	 * Stays null when items is null or empty, and is set back to null by release.
	 */
	private List<JCheckBox> methodList;

	private JPanel buildHeader() {
		JPanel result = new JPanel(new BorderLayout());
		result.setBackground(BACKGROUND_COLOR);

		Border headerBorder = BorderFactory.createEmptyBorder(CLOSE_BUTTON_BORDER_OFFSET, 0, 0, CLOSE_BUTTON_BORDER_OFFSET); // top, left, bottom, right
		result.setBorder(headerBorder);

		closeButton = new ClosePanelButton();
		result.add(closeButton, BorderLayout.EAST);
		// Clicks on the close button arrive in actionPerformed.
		closeButton.addActionListener(this);

		return result;
	}

	private JPanel buildContent() {

		JLabel titleLabel = new JLabel(resourceTitle);

		// field
		nameTextField = TextFieldFactory.createTextField();
		nameTextField.setHintText(resourceFieldHint);

		JLabel itemsTitleLabel = new JLabel(methodsTitle);

		// methods
		JPanel itemsPanel = null;
		// With no items, neither the methods title nor a checkbox row is added to the layout.
		if (items != null && items.size() > 0) {
			methodList = new ArrayList<>();
			itemsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			for (String item : items) {
				JCheckBox itemCheckbox = ButtonFactory.createCheckBox(item);
				itemCheckbox.setFocusPainted(false);
				itemCheckbox.setIconTextGap(CHECKBOX_ICON_TEXT_GAP);
				// Preselected items are recorded here directly. The item listener is attached only
				// after setSelected, so this selection fires no itemStateChanged call.
				if (defaultSelectedItems != null && defaultSelectedItems.contains(item)) {
					itemCheckbox.setSelected(true);
					selectedOperations.add(item);
				}
				// A strut goes only between checkboxes: three items give checkbox, strut,
				// checkbox, strut, checkbox, which is two gaps of 12 pixels.
				if (!methodList.isEmpty()) {
					itemsPanel.add(Box.createHorizontalStrut(DISTANCE_BETWEEN_METHOD_CHECKBOXES));
				}
				itemsPanel.add(itemCheckbox);
				itemCheckbox.addItemListener(this);
				methodList.add(itemCheckbox);
			}
		}


		JPanel content = new JPanel(new GridBagLayout());
		content.setBackground(BACKGROUND_COLOR);

		// The left border is 15 - 2 = 13 pixels; the row insets below make up the difference.
		Border contentBorder = BorderFactory.createEmptyBorder(0, DIALOG_BORDER_OFFSET - CHECKBOX_ICON_INVISIBLE_OFFSET, DIALOG_BORDER_BOTTOM_OFFSET, DIALOG_BORDER_OFFSET); // top, left, bottom, right
		content.setBorder(contentBorder);

		GridBagConstraintsHelper constraintsHelper = new GridBagConstraintsHelper();
		// A left inset of 2 on the label and field rows brings them back to 15 pixels from the
		// edge.
		constraintsHelper.fillNone().setAnchor(GridBagConstraints.LINE_START).setInsets(new Insets(0, CHECKBOX_ICON_INVISIBLE_OFFSET, 0, 0));

		content.add(titleLabel, constraintsHelper);
		constraintsHelper.insertEmptyRow(content, VERTICAL_OFFSET_BETWEEN_RESOURCE_TITLE_AND_FIELD);
		// A horizontal weight of 1 lets the name field take up spare width.
		constraintsHelper.nextRow().fillHorizontally().setWeights(1f, 0f);
		content.add(nameTextField, constraintsHelper);

		if (itemsPanel != null) {
			constraintsHelper.insertEmptyRow(content, VERTICAL_OFFSET_BETWEEN_RESOURCE_AND_METHOD_ITEMS);
			constraintsHelper.nextRow().fillNone().setWeights(0f, 0f);
			content.add(itemsTitleLabel, constraintsHelper);
			constraintsHelper.insertEmptyRow(content, VERTICAL_OFFSET_BETWEEN_METHOD_TITLE_AND_FIELD);
			// A zero inset leaves the checkbox row 2 pixels left of the rows above it.
			constraintsHelper.nextRow().fillHorizontally().setInsets(new Insets(0, 0, 0, 0));
			// insets reset to 0 for the checkbox panel
			content.add(itemsPanel, constraintsHelper);
		}
		return content;
	}

	private void buildUI() {
		setBackground(BACKGROUND_COLOR);
		setLayout(new BorderLayout());
		Border border = BorderFactory.createLineBorder(GlobalStyles.Borders.DEFAULT_COLOR, 1);
		setBorder(border);

		add(buildHeader(), BorderLayout.NORTH);
		add(buildContent());
	}

	/**
	 * Fields are assigned before buildUI because the build methods read them. The close button
	 * does nothing until setDeleteResourceItemListener is called.
	 */
	ResourceObjectPanel(String resourceTitle, String resourceFieldHint, String methodsTitle, List<String> items, Set<String> defaultSelectedItems) {
		this.resourceTitle = resourceTitle;
		this.resourceFieldHint = resourceFieldHint;
		this.methodsTitle = methodsTitle;
		this.items = items;
		this.defaultSelectedItems = defaultSelectedItems;
		buildUI();
	}

	/**
	 * Tests the unstripped text, so a name made only of spaces counts as non-empty here, while
	 * getResourceName strips it to an empty string.
	 */
	boolean isEmptyResourceName() {
		return StringUtils.isNullOrEmpty(nameTextField.getText());
	}

	String getResourceName() {
		return nameTextField.getText().strip();
	}

	Set<String> getSelectedOperations() {
		return selectedOperations;
	}

	void setDeleteResourceItemListener(DeleteResourceItemListener deleteResourceItemListener) {
		this.deleteResourceItemListener = deleteResourceItemListener;
	}

	void setFocus() {
		if (nameTextField != null) {
			nameTextField.requestFocus();
		}
	}

	/**
	 * Has no effect when no listener was set or after release.
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		if (deleteResourceItemListener != null) {
			deleteResourceItemListener.onDeleteResourceItem(this);
		}
	}

	/**
	 * After this call, close clicks and checkbox changes no longer reach the panel.
	 * selectedOperations keeps its last contents.
	 */
	@Override
	public void release() {
		if (closeButton != null) {
			closeButton.removeActionListener(this);
			closeButton = null;
		}

		if (deleteResourceItemListener != null) {
			deleteResourceItemListener = null;
		}

		if (methodList != null) {
			for (JCheckBox item : methodList) {
				item.removeItemListener(this);
			}
			methodList.clear();
			methodList = null;
		}
	}

	/**
	 * Because a Set is used, repeated select or deselect events for the same text leave the result
	 * unchanged.
	 */
	@Override
	public void itemStateChanged(ItemEvent itemEvent) {
		Object sourceObject = itemEvent.getSource();
		if (sourceObject == null) {
			return;
		}
		if (!(sourceObject instanceof JCheckBox)) {
			return;
		}
		JCheckBox checkBox = (JCheckBox) sourceObject;
		boolean isSelected = checkBox.isSelected();
		String text = checkBox.getText();
		if (isSelected) {
			selectedOperations.add(text);
		} else {
			selectedOperations.remove(text);
		}
	}
}
