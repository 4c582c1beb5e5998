/*
 * Tests how AssertionPanel shows an AssertionListEntry for a gRPC request step: the colours of the
 * name and description, the HTML-wrapped description, the tooltip, the marker labels (such as
 * "NEW" and "DEPRECATED"), and whether a "Not applicable" notice is visible. It contrasts an
 * enabled entry with one shown while categories are off and one whose type is expected to be
 * unknown.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.testsuite.Assertable;
import com.welvitro.ready.ui.style.functional.assertions.AssertionDialogStyle;
import com.welvitro.soapui.ui.components.label.FilledRoundLabel;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;

import static com.eviware.soapui.SwingTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AssertionPanelTest {
    /**
     * A gRPC request step created inside a new project serves as the Assertable the panels are
     * checked against.
     */
    private final Assertable step = (GrpcRequestTestStep) new WsdlProject().addNewTestCase("Case").addTestStep(GrpcRequestTestStep.TYPE, "Step");

    /**
     * Texts of all FilledRoundLabel markers found in the panel.
     */
    private static List<String> markers(AssertionPanel panel) {
        return find(panel, FilledRoundLabel.class).stream().map(FilledRoundLabel::getText).collect(Collectors.toList());
    }

    /**
     * The description is hidden first, so only another visible label starting with "Not
     * applicable" counts as the notice.
     */
    private static boolean noticeShown(AssertionPanel panel) {
        panel.setDescriptionVisible(false);
        return find(panel, JLabel.class).stream().anyMatch(l -> l.isVisible() && l.getText().startsWith("Not applicable"));
    }

    @Test
    void applicableAssertionIsEnabled() {
        // With the entry flags false and true and categories on, the panel is expected to be
        // enabled and to show the "NEW" marker.
        AssertionPanel panel = new AssertionPanel("Response", new AssertionListEntry("Contains", "Searches", "tip", false, true), step, true);

        assertEquals(AssertionDialogStyle.ASSERTION_PANEL_FOREGROUND_COLOR, panel.getNameLabel().getForeground());
        assertEquals("<html><body style=\"margin-bottom: 8;\">Searches</body></html>", panel.getDescription().getText());
        assertEquals("tip", panel.getToolTipText());
        assertEquals(List.of("NEW"), markers(panel));
        assertFalse(noticeShown(panel));
    }

    @Test
    void assertionIsGrayedWhenCategoriesAreOffOrItsTypeIsUnknown() {
        // The last argument turns categories off; with both entry flags true the panel is expected
        // to be gray, marked only "DEPRECATED", and to show the notice.
        AssertionPanel categoriesOff = new AssertionPanel("Response", new AssertionListEntry("Contains", "d", "t", true, true), step, false);
        // "XPath Match" with both entry flags false and categories on is expected to be grayed
        // with no markers.
        AssertionPanel unknownType = new AssertionPanel("Response", new AssertionListEntry("XPath Match", "d", "t", false, false), step, true);

        assertEquals(Color.LIGHT_GRAY, categoriesOff.getNameLabel().getForeground());
        assertEquals(List.of("DEPRECATED"), markers(categoriesOff));
        assertTrue(noticeShown(categoriesOff));
        assertEquals(Color.LIGHT_GRAY, unknownType.getDescription().getForeground());
        assertEquals(List.of(), markers(unknownType));
    }
}
