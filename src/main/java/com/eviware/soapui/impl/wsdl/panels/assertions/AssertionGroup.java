/*
 * Stacks the section name label above each assertion panel in list order, in a vertical BoxLayout.
 * The panel is non-opaque, so its parent's background shows through. getVisiblePanels counts the
 * panels currently visible, and setNameVisible hides or shows only the label.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.welvitro.soapui.ui.components.FontFactory;

import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One section of the assertion list: its name above its assertion panels.
 */
public class AssertionGroup extends JPanel {
    private final String sectionName;
    private final JLabel nameLabel;
    private final List<AssertionPanel> assertionPanels;

    public AssertionGroup(String sectionName, List<AssertionPanel> assertionPanels) {
        this.sectionName = sectionName;
        // List.copyOf gives an unmodifiable copy, so later changes to the caller's list do not
        // change the group; a null element throws NullPointerException.
        this.assertionPanels = List.copyOf(assertionPanels);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(false);
        nameLabel = new JLabel(sectionName);
        nameLabel.setFont(FontFactory.createBold(14));
        add(nameLabel);
        assertionPanels.forEach(this::add);
    }

    public String getSectionName() {
        return sectionName;
    }

    public List<AssertionPanel> getAssertionPanels() {
        return assertionPanels;
    }

    public int getVisiblePanels() {
        // Counts each panel's own visible flag, whatever the visibility of the group itself.
        return (int) assertionPanels.stream().filter(AssertionPanel::isVisible).count();
    }

    public void setNameVisible(boolean visible) {
        nameLabel.setVisible(visible);
    }
}
