/*
 * Tests that SoapUIDivider switches to its hover look when the mouse enters and back when it
 * leaves. The look is judged by the colour of the divider's centre pixel painted into an image and
 * compared with the split pane style colours. With one-touch expansion on, its arrow buttons are
 * also checked for a rollover icon.
 */
package com.eviware.soapui.support.swing.splitpane;

import com.welvitro.ready.ui.style.GlobalStyles;
import org.junit.jupiter.api.Test;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import static com.eviware.soapui.SwingTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SoapUIDividerTest {
    /**
     * Paints the divider into an RGB image and reads its middle pixel; for the 9 by 101 divider
     * that is (4, 50).
     */
    private static int centerColor(SoapUIDivider divider) {
        BufferedImage image = new BufferedImage(divider.getWidth(), divider.getHeight(), BufferedImage.TYPE_INT_RGB);
        divider.paint(image.getGraphics());
        // Masking keeps only the RGB bytes, because Color.getRGB includes an alpha byte the image
        // pixel may not match.
        return image.getRGB(divider.getWidth() / 2, divider.getHeight() / 2) & 0xFFFFFF;
    }

    @Test
    void mouseOverTheDividerShowsTheHoverLook() {
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), new JPanel());
        splitPane.setUI(new SoapUISplitPaneUI());
        // One-touch expansion makes the divider add the JButtons checked at the end.
        splitPane.setOneTouchExpandable(true);
        SoapUIDivider divider = (SoapUIDivider) ((SoapUISplitPaneUI) splitPane.getUI()).getDivider();
        // The divider has no layout here, so its size is set directly to give the painted image
        // its bounds.
        divider.setSize(9, 101);
        int defaultColor = centerColor(divider);

        // The point (4, 50) lies inside the 9-pixel-wide divider; the exit event at x = 20 lies
        // outside it.
        divider.dispatchEvent(new MouseEvent(divider, MouseEvent.MOUSE_ENTERED, 0, 0, 4, 50, 0, false));
        assertTrue(divider.isHover());
        assertEquals(GlobalStyles.SplitPane.HOVER_POINT_COLOR.getRGB() & 0xFFFFFF, centerColor(divider));

        divider.dispatchEvent(new MouseEvent(divider, MouseEvent.MOUSE_EXITED, 0, 0, 20, 50, 0, false));
        assertFalse(divider.isHover());
        assertEquals(defaultColor, centerColor(divider));
        // The default centre colour is expected to be the style's default background colour.
        assertEquals(GlobalStyles.SplitPane.DEFAULT_BACKGROUND_COLOR.getRGB() & 0xFFFFFF, defaultColor);
        assertNotNull(find(divider, JButton.class).get(0).getRolloverIcon());
    }
}
