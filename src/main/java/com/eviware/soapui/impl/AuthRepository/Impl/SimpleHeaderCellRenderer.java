/*
 * Renders table cells in header style: each call reuses the component from
 * DefaultTableCellRenderer, colors it with header or selection colors, and gives it a grid border
 * plus horizontal padding. A height set through setHeight overrides only the preferred height.
 */
package com.eviware.soapui.impl.AuthRepository.Impl;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class SimpleHeaderCellRenderer extends DefaultTableCellRenderer {

	public static final int PREFERRED_HEIGHT = 26;
	/**
	 * Sentinel for "no height override"; calling setHeight(-1) restores the superclass height.
	 */
	private static final int INVALID_VALUE = -1;

	/**
	 * Draws top, bottom and right lines, so the right line separates each cell from the next one.
	 */
	private final Border cellBorder =
			BorderFactory.createMatteBorder(1, 0, 1, 1, GlobalStyles.Table.HEADER_GRID_COLOR);
	/**
	 * Same as cellBorder but with no right line, used only for the last column.
	 */
	private final Border lastCellBorder =
			BorderFactory.createMatteBorder(1, 0, 1, 0, GlobalStyles.Table.HEADER_GRID_COLOR);
	private final Border emptyCellGapBorder =
			BorderFactory.createEmptyBorder(0, GlobalStyles.Gap.BASE, 0, GlobalStyles.Gap.BASE);

	private int height = INVALID_VALUE;

	@Override
	public Dimension getPreferredSize() {
		Dimension result = super.getPreferredSize();
		// Only the height is replaced; the width still comes from the superclass.
		if (height != INVALID_VALUE) {
			result.height = height;
		}
		return result;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component component = super.getTableCellRendererComponent(
				table,
				value,
				isSelected,
				hasFocus,
				row,
				column);
		if (component instanceof JComponent) {
			JComponent jComponent = (JComponent)component;
			if (isSelected) {
				jComponent.setBackground(GlobalStyles.Table.SELECTED_BACKGROUND_COLOR);
				jComponent.setForeground(GlobalStyles.Table.SELECTED_FOREGROUND_COLOR);
			} else {
				jComponent.setBackground(GlobalStyles.Table.HEADER_BACKGROUND_COLOR);
				jComponent.setForeground(GlobalStyles.Table.HEADER_FOREGROUND_COLOR);
			}

			// With 3 columns, column 2 matches here and gets lastCellBorder.
			if (column == table.getColumnCount() - 1) {
				jComponent.setBorder(BorderFactory.createCompoundBorder(lastCellBorder, emptyCellGapBorder));
			} else {
				jComponent.setBorder(BorderFactory.createCompoundBorder(cellBorder, emptyCellGapBorder));
			}
		}
		return component;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
