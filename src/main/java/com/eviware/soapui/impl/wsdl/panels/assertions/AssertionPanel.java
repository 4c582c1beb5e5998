/*
 * Builds the card for one assertion type in the assertion dialog: a bold name label, optionally
 * beside a DEPRECATED or NEW marker, an HTML description, and a "Not applicable" line. A disable
 * flag, computed once while building from categoriesEnabled and TestAssertionRegistry.canAssert,
 * greys all three labels and decides whether the "Not applicable" line appears when the
 * description is hidden. setSelected swaps the background and border between the normal and
 * selected styles. getName returns the name label text, which the filter listener matches against.
 * A mouse listener attached through addAssertionPanelMouseListener is kept so release can detach
 * it.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.testsuite.Assertable;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.functional.assertions.AssertionDialogStyle;
import com.welvitro.soapui.ui.components.FontFactory;
import com.welvitro.soapui.ui.components.LabelFactory;
import com.welvitro.soapui.ui.components.label.FilledRoundLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for an assertion. Contains Assertion's name
 * and description labels.
 * <p>
 * This panel also configures it's label colors.
 */

public class AssertionPanel extends JPanel implements Releasable {
    private static final String DEPRECATED_LABEL_TEXT = "DEPRECATED";
    private static final String NEW_LABEL_TEXT = "NEW";
    private static final String NOT_APPLICABLE_ASSERTION_LABEL_TEXT = "Not applicable with selected Source and Property";
    private static final int DESCRIPTION_LABEL_FONT_SIZE = 13;
    private static final int SELECTED_BORDER_THICKNESS = 2;
    private static final int COLORED_LABEL_INSETS = 1;
    private static final int BOTTOM_NAME_LABEL_PADDING = 3;
    /**
     * Both the normal and the selected border wrap this same inner padding around the content.
     */
    private Border paddingBorder = BorderFactory.createEmptyBorder(GlobalStyles.Gap.BASE, GlobalStyles.Gap.DOUBLE, GlobalStyles.Gap.BASE, GlobalStyles.Gap.DOUBLE);
    private Border usualAssertionBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(AssertionDialogStyle.ASSERTION_PANEL_BORDER_COLOR), paddingBorder));
    private Border selectedAssertionBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(AssertionDialogStyle.ASSERTION_PANEL_SELECTED_BORDER_COLOR, SELECTED_BORDER_THICKNESS), paddingBorder));

    private AssertionListEntry entry;
    private Assertable assertable;
    private MouseAdapter mouseListener;
    private JLabel name;
    private JLabel descText;
    private JLabel disabledInfo;
    /**
     * Starts true and is recomputed only when the type name resolves and the assertable has a
     * model item, so an unresolved entry stays greyed.
     */
    private boolean disable = true;
    private boolean categoriesEnabled;
    private JPanel nameWithMarkerPanel;
    private String selectedPropertyName;

    public AssertionPanel(String selectedPropertyName, AssertionListEntry entry, Assertable assertable, boolean categoriesEnabled) {

        this.entry = entry;
        this.assertable = assertable;
        this.categoriesEnabled = categoriesEnabled;
        this.selectedPropertyName = selectedPropertyName;
        build();
    }

    private void build() {
        // "wrap" puts each added component on its own row, and hidemode 3 gives invisible
        // components no space, so hiding descText or disabledInfo collapses their rows.
        setLayout(new MigLayout("wrap, hidemode 3", "0[grow,fill]0", "0[]0[grow,fill]0"));
        String assertionTypeName = entry.getName();

        String type = TestAssertionRegistry.getInstance().getAssertionTypeForName(assertionTypeName);
        if (type != null && assertable != null && assertable.getModelItem() != null) {
            boolean canAssert = TestAssertionRegistry.getInstance().canAssert(type, assertable);

            // Example: categoriesEnabled true but canAssert false gives disable true, so the panel
            // is greyed.
            this.disable = !categoriesEnabled || !canAssert;
        }

        // The name label is created here but added in customizeComponent, which places the name
        // row above the description rows.
        createNameLabel(assertionTypeName);
        createDescriptionLabel();
        setToolTipText(entry.getTooltipText());

        disabledInfo = LabelFactory.createDefaultLabel(NOT_APPLICABLE_ASSERTION_LABEL_TEXT);

        // Must run after all three labels exist because it colors them, and before the adds below
        // so that the name comes first.
        customizeComponent();

        add(descText);
        add(disabledInfo);
    }

    private void createNameLabel(String assertionTypeName) {
        name = new JLabel(assertionTypeName);
        name.setBorder(BorderFactory.createEmptyBorder(0, 0, BOTTOM_NAME_LABEL_PADDING, 0));
        name.setFont(FontFactory.createBold(14));
    }

    private void createDescriptionLabel() {
        descText = new JLabel();
        // Wrapping the text in HTML lets the label render markup in the description and adds an
        // 8-unit bottom margin.
        descText.setText(
                new StringBuilder()
                        .append("<html><body style=\"margin-bottom: 8;\">")
                        .append(entry.getDescription())
                        .append("</body></html>")
                        .toString()
        );
        descText.setFont(FontFactory.createRegular(DESCRIPTION_LABEL_FONT_SIZE));
    }

    private void customizeComponent() {
        if (disable) {
            name.setForeground(Color.LIGHT_GRAY);
            descText.setForeground(Color.LIGHT_GRAY);
            disabledInfo.setForeground(Color.LIGHT_GRAY);
        } else {
            name.setForeground(AssertionDialogStyle.ASSERTION_PANEL_FOREGROUND_COLOR);
            descText.setForeground(AssertionDialogStyle.ASSERTION_PANEL_DESCRIPTION_COLOR);
            disabledInfo.setForeground(AssertionDialogStyle.ASSERTION_PANEL_FOREGROUND_COLOR);

        }

        // Deprecated takes precedence, so an entry flagged both deprecated and new shows only the
        // DEPRECATED marker.
        if (entry.isDeprecated()) {
            final Font font = FontFactory.createRegular(13);
            addNameWithMarker(name, DEPRECATED_LABEL_TEXT, AssertionDialogStyle.ASSERTION_PANEL_DEPRECATED_LABEL_BACKGROUND_COLOR, font, AssertionDialogStyle.ASSERTION_PANEL_DEPRECATED_LABEL_FOREGROUND_COLOR);
        } else if (entry.isNew()) {
            final Font font = FontFactory.createSemibold(13);
            addNameWithMarker(name, NEW_LABEL_TEXT, GlobalStyles.Button.ENABLED_COLOR_LIGHT, font, GlobalStyles.Button.ENABLED_TEXT_COLOR_LIGHT);
        } else {
            add(name);
        }

    }

    public JLabel getNameLabel() {
        return name;
    }

    public JLabel getDescription() {
        return descText;
    }

    public AssertionListEntry getEntry() {
        return entry;
    }

    private void addNameWithMarker(JLabel nameLabel, String markerText, Color markerColor, Font font, @Nullable Color textColor) {
        // No outer gaps and 8 pixels between the name and its marker.
        nameWithMarkerPanel = new JPanel(new MigLayout("", "0[]8[]0", "0[]0"));
        nameWithMarkerPanel.setOpaque(false);
        nameWithMarkerPanel.add(nameLabel);

        FilledRoundLabel markerLabel = new FilledRoundLabel();
        markerLabel.setVerticalInset(COLORED_LABEL_INSETS);
        markerLabel.setHorizontalInset(COLORED_LABEL_INSETS);
        markerLabel.setText(markerText);
        markerLabel.setBackgroundColor(markerColor);
        markerLabel.setOpaque(true);
        markerLabel.setFont(font);
        markerLabel.setBorderColor(markerColor);

        // A null textColor leaves the marker label's default foreground unchanged.
        if (textColor != null) {
            markerLabel.setForegroundColor(textColor);
        }

        nameWithMarkerPanel.add(markerLabel);
        add(nameWithMarkerPanel);
    }

    public void setSelected(boolean isSelected) {
        if (isSelected) {
            descText.setBackground(AssertionDialogStyle.ASSERTION_PANEL_SELECTED_BACKGROUND_COLOR);
            // The foreground is reapplied from disable in both branches, so a greyed panel stays
            // grey whether or not it is selected.
            descText.setForeground(disable ? Color.LIGHT_GRAY : AssertionDialogStyle.ASSERTION_PANEL_DESCRIPTION_COLOR);
            setBackground(AssertionDialogStyle.ASSERTION_PANEL_SELECTED_BACKGROUND_COLOR);
            setBorder(selectedAssertionBorder);
        } else {
            descText.setBackground(AssertionDialogStyle.ASSERTION_PANEL_BACKGROUND_COLOR);
            descText.setForeground(disable ? Color.LIGHT_GRAY : AssertionDialogStyle.ASSERTION_PANEL_DESCRIPTION_COLOR);
            setBackground(AssertionDialogStyle.ASSERTION_PANEL_BACKGROUND_COLOR);
            setBorder(usualAssertionBorder);
        }
    }

    /**
     * The "Not applicable" line shows only when the description is hidden and the panel is
     * disabled, e.g. isVisible false with disable true shows it in the description's place.
     */
    public void setDescriptionVisible(boolean isVisible) {
        descText.setVisible(isVisible);
        if (isVisible) {
            disabledInfo.setVisible(false);
        } else {
            disabledInfo.setVisible(disable);
        }
    }

    /**
     * Returns the displayed type name rather than the component name, and the filter listener
     * searches on this value.
     */
    @Override
    public String getName() {
        return name.getText();
    }

    public void addAssertionPanelMouseListener(MouseAdapter mouseListener) {
        // Stored so release can remove the same instance from both the mouse and mouse-motion
        // listener lists.
        this.mouseListener = mouseListener;
        addMouseListener(mouseListener);
        addMouseMotionListener(mouseListener);
    }

    @Override
    public void release() {
        // Clearing the field after removal makes a second release call do nothing.
        if (this.mouseListener != null) {
            removeMouseMotionListener(this.mouseListener);
            removeMouseListener(this.mouseListener);
            this.mouseListener = null;
        }
    }
}
