package com.eviware.soapui.support.action;

import javax.swing.Icon;

/**
 * An action the navigator shows on a row while the mouse is over it: its icon, and the icon while
 * the mouse is over the action.
 */
public class NavigatorActionDescription {
    private final Icon icon;
    private final Icon hoverIcon;

    /**
     * Both icons are stored as given, without copying or checks.
     */
    public NavigatorActionDescription(Icon icon, Icon hoverIcon) {
        this.icon = icon;
        this.hoverIcon = hoverIcon;
    }

    public Icon getIcon() {
        return icon;
    }

    public Icon getHoverIcon() {
        return hoverIcon;
    }
}
