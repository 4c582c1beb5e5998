package com.eviware.soapui.support.action;

/**
 * A navigator node that offers actions on hover.
 */
public interface NavigatorActionProvider {
    /**
     * Valid indexes for getNodeHoverActionDescription run from 0 to this count minus one.
     */
    int getNodeHoverActionCount();

    /**
     * The description of the action at the index; null for one not offered now.
     */
    NavigatorActionDescription getNodeHoverActionDescription(int index);
}
