/*
 * A flat button with no border, fill or focus ring, showing one character as text, with a hand
 * cursor and a Remove tooltip.
 */
package com.eviware.soapui.ui.common.dialog.additem;

import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * The small cross that closes a resource panel.
 */
class ClosePanelButton extends JButton {

	ClosePanelButton() {
		super("\u00D7");
		setToolTipText("Remove");
		setBorder(BorderFactory.createEmptyBorder());
		setContentAreaFilled(false);
		setFocusPainted(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
