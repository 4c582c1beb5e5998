/*
 * Tests AssertionFilterListener, which filters assertion panels grouped by category as the filter
 * text changes. It updates the visibility of panels and groups, the match count per category in
 * the categories table model, a "Search Results (n)" label at the top of the assertions panel, and
 * bold marking in matching names. Clearing the filter restores every panel and group and removes
 * the label.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.welvitro.ready.util.search.ComponentMarker;
import org.junit.jupiter.api.Test;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AssertionFilterListenerTest {
    private static AssertionPanel panel(String name, String description) {
        return new AssertionPanel(null, new AssertionListEntry(name, description, name, false, false), null, true);
    }

    private final AssertionPanel contains = panel("Contains", "Searches for a token");
    private final AssertionPanel jsonPath = panel("JSONPath Match", "Compares a value with what the message contains");
    private final AssertionPanel schema = panel("Schema Compliance", "Validates the message");
    /**
     * Same name and description as contains, but it sits in the "Recently used" group; under the
     * filter it is expected to stay hidden and its group to count 0.
     */
    private final AssertionPanel recent = panel("Contains", "Searches for a token");
    private final Map<String, AssertionGroup> groups = new LinkedHashMap<>();
    private final JPanel assertionsPanel = new JPanel();

    @Test
    void filterShowsMatchingPanelsAndClearPutsEverythingBack() {
        groups.put("Recently used", new AssertionGroup("Recently used", List.of(recent)));
        groups.put("Property Content", new AssertionGroup("Property Content", List.of(contains, jsonPath)));
        groups.put("Compliance", new AssertionGroup("Compliance", List.of(schema)));
        // The three groups are the panel's only children before filtering.
        groups.values().forEach(assertionsPanel::add);
        AssertionCategoriesTableModel categories = new AssertionCategoriesTableModel(groups.keySet());
        CategoriesListTable table = new CategoriesListTable(categories);
        AssertionFilterListener listener = new AssertionFilterListener(groups, new ComponentMarker(assertionsPanel), categories, assertionsPanel, table);

        // Upper-case "CONTAIN" is expected to match the name "Contains" and the lower-case
        // "contains" in the JSONPath description, so matching ignores case and looks at
        // descriptions too.
        listener.setFilterText("CONTAIN");

        assertTrue(contains.isVisible() && jsonPath.isVisible());
        assertFalse(schema.isVisible() || groups.get("Compliance").isVisible());
        assertFalse(recent.isVisible() || groups.get("Recently used").isVisible());
        // Counts per category: 2 for Property Content (contains and jsonPath) and 0 for the
        // others.
        assertEquals(Map.of("Recently used", 0, "Property Content", 2, "Compliance", 0), categories.listEntriesSet);
        // Row 1 is Property Content, the second key of the LinkedHashMap, shown with its count.
        assertEquals("Property Content (2)", table.getValueAt(1, 0));
        // The results label is expected as the first child of the assertions panel, ahead of the
        // groups.
        JLabel results = (JLabel) assertionsPanel.getComponent(0);
        assertEquals("Search Results (2)", results.getText());
        // The matched part of the name is marked in bold with HTML.
        assertTrue(contains.getNameLabel().getText().contains("<b>"));

        listener.setFilterText("schema");
        // A second filter is expected to reuse the same label instead of adding another.
        assertSame(results, assertionsPanel.getComponent(0));
        assertEquals("Search Results (1)", results.getText());
        // The earlier bold marking is expected to be gone once "Contains" no longer matches.
        assertEquals("Contains", contains.getNameLabel().getText());

        listener.clearFilterText();

        assertTrue(contains.isVisible() && schema.isVisible() && recent.isVisible() && groups.get("Compliance").isVisible());
        assertEquals(Map.of("Recently used", 0, "Property Content", 0, "Compliance", 0), categories.listEntriesSet);
        // Three children again: the results label has been removed, leaving only the groups.
        assertEquals(3, assertionsPanel.getComponentCount());
        assertEquals("Schema Compliance", schema.getNameLabel().getText());
    }
}
