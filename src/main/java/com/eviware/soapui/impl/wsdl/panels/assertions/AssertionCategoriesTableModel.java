package com.eviware.soapui.impl.wsdl.panels.assertions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * The assertion categories, each with the number of its entries that the search shows; a category
 * with a count shows it after its name.
 */
public class AssertionCategoriesTableModel extends AbstractTableModel {
    /**
     * Insertion order is row order; every category starts at zero, which shows the bare name.
     */
    public final Map<String, Integer> listEntriesSet = new LinkedHashMap<>();

    public AssertionCategoriesTableModel(Collection<String> categories) {
        categories.forEach(category -> listEntriesSet.put(category, 0));
    }

    @Override
    public int getRowCount() {
        return listEntriesSet.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Copies the keys on every call, so each cell lookup walks the whole map.
        String category = new ArrayList<>(listEntriesSet.keySet()).get(rowIndex);
        int count = listEntriesSet.get(category);
        return count > 0 ? category + " (" + count + ")" : category;
    }
}
