/*
 * Draws a split pane divider in three looks: a plain background with its border and one-touch
 * buttons, a hover look with a row of three small squares, and a flat fill while it is being
 * dragged. The mouse handler sets the hover flag on enter and exit, while the drag flag is raised
 * in prepareForDragging and cleared in finishDraggingTo. paint reads both flags, together with the
 * drag and layout modes of the owning UI, to pick the look. One-touch buttons get arrow icons that
 * match the split orientation.
 */
package com.eviware.soapui.support.swing.splitpane;

import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class SoapUIDivider extends BasicSplitPaneDivider {

	private SplitPaneMouseHandler mouseHandler;
	private boolean hover;
	private boolean draggingInProgress = false;
	/**
	 * Shift from the divider's middle to the top-left corner of the central 3x3 square.
	 */
	private static int halfPointOffsetX = 2;
	private static int halfPointOffsetY = 2;
	/**
	 * Number of squares drawn in the hover view, each 6 pixels after the previous one.
	 */
	private static int HOVER_VIEW_POINTS_AMOUNT = 3;

	public SoapUIDivider(BasicSplitPaneUI ui) {
		super(ui);
		this.setBackground(GlobalStyles.SplitPane.DEFAULT_BACKGROUND_COLOR);
		mouseHandler = new SplitPaneMouseHandler();
		addMouseListener(mouseHandler);
	}

	/**
	 * Rounds up on odd lengths: 8 gives 4 and 7 also gives 4.
	 */
	private int findMiddle(int lineLength) {
		int result = lineLength / 2;
		if (lineLength % 2 != 0) {
			result++;
		}
		return result;
	}

	private void drawHoverPoints(Graphics graphics, Dimension panelSize, boolean isVertical) {
		int middleX = findMiddle(panelSize.width);
		int middleY = findMiddle(panelSize.height);
		int centerPointXPosition = middleX - halfPointOffsetX;
		int centerPointYPosition = middleY - halfPointOffsetY;
		// The first square starts 6 pixels before the center one, so the three squares, placed 6
		// apart, end up centered; a vertical split lays them out horizontally and a horizontal
		// split vertically. E.g. a 100 by 9 vertical divider has middle (50, 5), its center square
		// at (48, 3) and squares at x 42, 48 and 54.
		int topLeftPointXPosition = isVertical ? centerPointXPosition - 6 : centerPointXPosition;
		int topLeftPointYPosition = isVertical ? centerPointYPosition : centerPointYPosition - 6;

		graphics.setColor(GlobalStyles.SplitPane.HOVER_POINT_COLOR);
		int pointTopLeftCornerX = topLeftPointXPosition;
		int pointTopLeftCornerY = topLeftPointYPosition;
		for (int index = 0; index < HOVER_VIEW_POINTS_AMOUNT; index++) {
			graphics.fillRect(pointTopLeftCornerX, pointTopLeftCornerY, 3, 3);
			if (isVertical) {
				pointTopLeftCornerX = pointTopLeftCornerX + 6;
			} else {
				pointTopLeftCornerY = pointTopLeftCornerY + 6;
			}
		}
	}


	@Override
	protected void prepareForDragging() {
		super.prepareForDragging();
		draggingInProgress = true;
	}

	@Override
	protected void finishDraggingTo(int location) {
		super.finishDraggingTo(location);
		draggingInProgress = false;
		// Only continuous layout paints the flat drag look, so only then must the divider be
		// repainted to leave that look.
		if (splitPaneUI.isContinuousLayout()) {
			repaint();
		}
	}

	private void drawChildComponents(Graphics graphics, Color background) {
		// Buttons exist only when one-touch expanding is on; they take the current background so
		// they blend in, and super.paint then draws them.
		if (leftButton != null && rightButton != null) {
			leftButton.setBackground(background);
			rightButton.setBackground(background);
			super.paint(graphics);
		}
	}

	private void drawDefaultView(Graphics graphics) {
		graphics.setColor(getBackground());
		graphics.fillRect(0, 0, getSize().width, getSize().height);
		Border border = getBorder();

		if (border != null) {
			Dimension size = getSize();
			border.paintBorder(this, graphics, 0, 0, size.width, size.height);
		}

		drawChildComponents(graphics, GlobalStyles.SplitPane.DEFAULT_BACKGROUND_COLOR);
	}

	private void drawHoverView(Graphics graphics) {
		graphics.setColor(GlobalStyles.SplitPane.HOVER_BACKGROUND_COLOR);

		graphics.fillRect(0, 0, getSize().width, getSize().height);
		boolean isVertical = getBasicSplitPaneUI().getOrientation() == JSplitPane.VERTICAL_SPLIT;
		drawHoverPoints(graphics, getSize(), isVertical);
		drawChildComponents(graphics, GlobalStyles.SplitPane.HOVER_BACKGROUND_COLOR);
	}

	private void drawDragView(Graphics graphics) {
		graphics.setColor(GlobalStyles.SplitPane.RESIZE_BACKGROUND_COLOR);
		graphics.fillRect(0, 0, getSize().width, getSize().height);
	}

	@Override
	public void paint(Graphics graphics) {
		// The cast requires the divider to belong to a SoapUISplitPaneUI.
		SoapUISplitPaneUI splitPaneUI = (SoapUISplitPaneUI) getBasicSplitPaneUI();
		boolean isDragged = splitPaneUI.isDragMode();
		boolean isContinuousLayout = splitPaneUI.isContinuousLayout();
		// Both the UI's drag mode and this divider's own flag must be set; with continuous layout
		// the flat fill is shown, otherwise the hover look is kept during the drag.
		if (isDragged && draggingInProgress) {
			if (isContinuousLayout) {
				drawDragView(graphics);
			} else {
				drawHoverView(graphics);
			}
		} else if (isHover()) {
			drawHoverView(graphics);
		} else {
			drawDefaultView(graphics);
		}
	}

	boolean isHover() {
		return hover;
	}

	void setHover(boolean hover) {
		// Repaints right away so the look follows the mouse.
		this.hover = hover;
		repaint();
	}

	@Override
	protected JButton createRightOneTouchButton() {
		return createOneTouchButton(false);
	}

	/**
	 * Left means the up arrow on a vertical split and the left arrow otherwise, while right means
	 * down or right; each button gets a default and a hovered icon from the same SVG.
	 */
	private JButton createOneTouchButton(boolean isLeftButton) {
		JButton oneTouchButton = ButtonFactory.createDividerButton();
        if (isLeftButton) {
            if (orientation == JSplitPane.VERTICAL_SPLIT) {
                oneTouchButton.setIcon(SVGCollectionManager.getOrCreateImage("/divider_arrow_up.svg", SVGIconState.DEFAULT));
                oneTouchButton.setRolloverIcon(SVGCollectionManager.getOrCreateImage("/divider_arrow_up.svg", SVGIconState.HOVERED));
            } else {
                oneTouchButton.setIcon(SVGCollectionManager.getOrCreateImage("/divider_arrow_left.svg", SVGIconState.DEFAULT));
                oneTouchButton.setRolloverIcon(SVGCollectionManager.getOrCreateImage("/divider_arrow_left.svg", SVGIconState.HOVERED));
            }
        } else {
            if (orientation == JSplitPane.VERTICAL_SPLIT) {
                oneTouchButton.setIcon(SVGCollectionManager.getOrCreateImage("/divider_arrow_down.svg", SVGIconState.DEFAULT));
                oneTouchButton.setRolloverIcon(SVGCollectionManager.getOrCreateImage("/divider_arrow_down.svg", SVGIconState.HOVERED));
            } else {
                oneTouchButton.setIcon(SVGCollectionManager.getOrCreateImage("/divider_arrow_right.svg", SVGIconState.DEFAULT));
                oneTouchButton.setRolloverIcon(SVGCollectionManager.getOrCreateImage("/divider_arrow_right.svg", SVGIconState.HOVERED));
            }
        }
		oneTouchButton.setMinimumSize(new Dimension(getOneTouchSize(), getOneTouchSize()));
		// The default cursor keeps the button from showing the divider's resize cursor, and
		// disabling focus stops a click from moving keyboard focus.
		oneTouchButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		oneTouchButton.setFocusPainted(false);
		oneTouchButton.setRequestFocusEnabled(false);
		return oneTouchButton;
	}

	@Override
	protected JButton createLeftOneTouchButton() {
		return createOneTouchButton(true);
	}

	private int getOneTouchSize() {
		return 6;
	}

}
