package com.eviware.soapui.ui.common.dialog.additem;

/**
 * The owner of a set of named channels.
 */
public interface ChannelCurator {
    boolean isValidChannelName(String name);

    boolean containsChannel(String name);

    /**
     * The dialog calls this only after both checks above have passed for the name.
     */
    void createChannel(String name);
}
