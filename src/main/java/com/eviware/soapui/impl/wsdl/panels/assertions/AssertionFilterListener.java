/*
 * Filters the assertion groups as the user types in a search box and restores them when the search
 * is cleared. setFilterText marks matches, hides every panel whose name and description both lack
 * the text (ignoring case), and hides the "Recently used" and "Recommended" groups outright. It
 * then writes each group's visible-panel count into the categories table model and puts a "Search
 * Results (n)" heading first in the assertions panel. clearFilterText reverses each step: it shows
 * all panels and group names again, sets the counts back to zero, and removes the heading.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.search.ComponentMarker;
import com.welvitro.ready.util.search.SearchStateListener;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Component;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AssertionFilterListener implements SearchStateListener, Releasable {

    /**
     * The placeholder gets the total number of visible panels across all groups, e.g. "Search
     * Results (7)".
     */
    private static final String SEARCH_RESULT_TEXT = "Search Results (%s)";
    private Map<String, AssertionGroup> assertionGroupMap;
    private ComponentMarker componentMarker;
    private AssertionCategoriesTableModel categoriesTableModel;
    private JPanel assertionsPanel;
    private JLabel searchResultLabel;
    private CategoriesListTable categoriesListTable;

    public AssertionFilterListener(Map<String, AssertionGroup> assertionGroupMap, ComponentMarker componentMarker,
                                   AssertionCategoriesTableModel categoriesTableModel, JPanel assertionsPanel, CategoriesListTable categoriesListTable) {

        this.assertionGroupMap = assertionGroupMap;
        this.componentMarker = componentMarker;
        this.categoriesTableModel = categoriesTableModel;
        this.assertionsPanel = assertionsPanel;
        this.categoriesListTable = categoriesListTable;
        // The marker will highlight matched text in the enabled text color.
        componentMarker.setFgColorToMark(GlobalStyles.Common.ENABLED_TEXT_COLOR);
    }

    @Override
    public void setFilterText(String text) {

        // Empty text returns at once, so the previous filter state stays until clearFilterText is
        // called.
        if (text.equals("")) {
            return;
        }

        componentMarker.mark(text);

        hidePanelsIfNeeded(text);

        // Counts are read from panel visibility, so this must run after hidePanelsIfNeeded has set
        // it.
        int allVisibleResults = updateVisiblePanelsStatus();

        // Tells the categories table to refresh only after listEntriesSet holds the new counts.
        categoriesTableModel.fireTableDataChanged();
        updateSearchResultLabel(allVisibleResults);

        // The heading is inserted only when it is not already the first child, so repeated
        // keystrokes keep a single heading at the top.
        final Component firstComponent = assertionsPanel.getComponent(0);
        if (firstComponent != null && searchResultLabel != firstComponent) {
            assertionsPanel.add(searchResultLabel, 0);
        }
    }

    private void hidePanelsIfNeeded(String text) {
        if (assertionGroupMap.size() > 0) {
            for (Map.Entry<String, AssertionGroup> entry : assertionGroupMap.entrySet()) {
                AssertionGroup assertionGroup = entry.getValue();

                // These two groups and all their panels are hidden for any non-empty filter,
                // whatever the text.
                if (!entry.getKey().equals("Recently used") && !entry.getKey().equals("Recommended")) {
                    setPanelVisibilityByFilter(assertionGroup, text);
                } else {
                    for (AssertionPanel assertionPanel : assertionGroup.getAssertionPanels()) {
                        assertionPanel.setVisible(false);
                    }
                    assertionGroup.setVisible(false);
                }
            }
        }
    }

    private void setPanelVisibilityByFilter(AssertionGroup assertionGroup, String filterText) {
        // The group name is hidden during a search, so only matching panels show.
        assertionGroup.setNameVisible(false);
        boolean allPanelsInvisible = true;
        for (AssertionPanel panel : assertionGroup.getAssertionPanels()) {
            final JLabel description = panel.getDescription();

            // A panel matches on its name first, then on its description label text, e.g. filter
            // "xpath" matches a panel named "XPath Match".
            if (StringUtils.containsIgnoreCase(panel.getName(), filterText)) {
                allPanelsInvisible = false;
                panel.setVisible(true);
            } else if (StringUtils.containsIgnoreCase(description.getText(), filterText)) {
                allPanelsInvisible = false;
                panel.setVisible(true);
            } else {
                panel.setVisible(false);
            }
        }
        // A group stays visible only if at least one of its panels matched.
        if (allPanelsInvisible) {
            assertionGroup.setVisible(false);
        } else {
            assertionGroup.setVisible(true);
        }
    }

    private int updateVisiblePanelsStatus() {
        int allVisibleResults = 0;
        for (Map.Entry<String, AssertionGroup> assertionGroupEntry : assertionGroupMap.entrySet()) {
            AssertionGroup group = assertionGroupEntry.getValue();
            // Keyed by section name; the value is the number of panels the filter left visible.
            categoriesTableModel.listEntriesSet.put(group.getSectionName(), group.getVisiblePanels());
            allVisibleResults += group.getVisiblePanels();
            // Removes the bottom gap that setAllPanelsVisible gives each group in the unfiltered
            // view.
            assertionGroupEntry.getValue().setBorder(BorderFactory.createEmptyBorder());
        }
        return allVisibleResults;
    }

    private void updateSearchResultLabel(int allVisibleResults) {
        // The heading is created on the first non-empty filter; later calls only update its text.
        if (searchResultLabel == null) {
            searchResultLabel = new JLabel(String.format(SEARCH_RESULT_TEXT, allVisibleResults));
            searchResultLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, GlobalStyles.Gap.BASE, 0));
            searchResultLabel.setFont(FontFactory.createBold(14));
        } else {
            searchResultLabel.setText(String.format(SEARCH_RESULT_TEXT, allVisibleResults));
        }
    }

    @Override
    public void clearFilterText() {
        componentMarker.unmarkAllMarked();
        setAllPanelsVisible();
        removeFilterResultsFromCategoryTable();

        assertionsPanel.remove(searchResultLabel);
        categoriesListTable.repaint();
    }

    private void setAllPanelsVisible() {
        for (Map.Entry<String, AssertionGroup> entry : assertionGroupMap.entrySet()) {
            entry.getValue().setNameVisible(true);
            entry.getValue().setVisible(true);
            for (AssertionPanel panel : entry.getValue().getAssertionPanels()) {
                panel.setVisible(true);
            }
            // Restores the bottom gap between groups that updateVisiblePanelsStatus removed during
            // filtering.
            entry.getValue().setBorder(BorderFactory.createEmptyBorder(0, 0, GlobalStyles.Gap.BASE_AND_HALF, 0));
        }
    }

    private void removeFilterResultsFromCategoryTable() {
        for (Map.Entry<String, AssertionGroup> assertionGroupEntry : assertionGroupMap.entrySet()) {
            // Each section's count is reset to zero once the filter is cleared.
            categoriesTableModel.listEntriesSet.put(assertionGroupEntry.getValue().getSectionName(), 0);
        }
    }

    @Override
    public void release() {
        // Drops only the map and table model references; the marker, panels and heading are kept.
        if (assertionGroupMap != null) {
            assertionGroupMap = null;
        }
        if (categoriesTableModel != null) {
            categoriesTableModel = null;
        }
    }
}
