package com.eviware.soapui.impl.wsdl.panels.assertions;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The list of assertion categories beside the assertion panels.
 */
public class CategoriesListTable extends JTable {
    public CategoriesListTable(AssertionCategoriesTableModel model) {
        super(model);
        // No header and no grid, so the table reads as a plain list; only one category can be
        // selected at a time.
        setTableHeader(null);
        setShowGrid(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
}
