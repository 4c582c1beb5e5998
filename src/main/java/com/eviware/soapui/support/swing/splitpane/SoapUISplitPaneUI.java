package com.eviware.soapui.support.swing.splitpane;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane look with a SoapUIDivider, which asks it whether a drag is under way.
 */
public class SoapUISplitPaneUI extends BasicSplitPaneUI {

	private boolean dragMode;

	@Override
	public BasicSplitPaneDivider createDefaultDivider() {
		return new SoapUIDivider(this);
	}

	@Override
	protected void startDragging() {
		// Set before the super call, so the divider already sees a drag while it starts.
		dragMode = true;
		super.startDragging();
	}

	@Override
	protected void finishDraggingTo(int location) {
		super.finishDraggingTo(location);
		// Cleared after the super call, so the drag still counts while the final location is
		// applied.
		dragMode = false;
	}

	public boolean isDragMode() {
		return dragMode;
	}
}
