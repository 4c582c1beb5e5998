/*
 * Mouse listener that turns a divider's hover look on when the pointer enters it and off when it
 * leaves.
 */
package com.eviware.soapui.support.swing.splitpane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SplitPaneMouseHandler extends MouseAdapter {

    public SplitPaneMouseHandler() {
        super();
    }

    @Override
    public void mouseEntered(MouseEvent mouseEvent) {
        Object sourceObject = mouseEvent.getSource();
        // Events from any other source, or with no source, are ignored, so this handler only
        // changes SoapUIDivider instances.
        if (sourceObject == null) {
            return;
        }
        if (!(sourceObject instanceof SoapUIDivider)) {
            return;
        }
        SoapUIDivider divider = (SoapUIDivider) sourceObject;
        divider.setHover(true);
    }

    @Override
    public void mouseExited(MouseEvent mouseEvent) {
        Object sourceObject = mouseEvent.getSource();
        if (sourceObject == null) {
            return;
        }
        if (!(sourceObject instanceof SoapUIDivider)) {
            return;
        }
        SoapUIDivider divider = (SoapUIDivider) sourceObject;
        divider.setHover(false);
    }
}
