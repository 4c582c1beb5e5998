/*
 * Lists the names of the outgoing and incoming WS-Security configurations held in a
 * WssContainerConfig, each list led by an empty entry so a chooser can offer none.
 */
package com.eviware.soapui.impl.wsdl.support.wss;

import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.config.WssContainerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The project's WS-Security configurations, by name.
 */
public class WssContainer {
    private final WssContainerConfig config;

    public WssContainer(WssContainerConfig config) {
        this.config = config;
    }

    /**
     * The names, after an empty one that stands for none.
     */
    public String[] getOutgoingWssNames() {
        return names(config.getOutgoingWssList());
    }

    public String[] getIncomingWssNames() {
        return names(config.getIncomingWssList());
    }

    /**
     * Builds a fresh array on each call; with no configurations the result is just the one empty
     * entry, and duplicate names are kept.
     */
    private static String[] names(List<ModelItemConfig> configs) {
        List<String> names = new ArrayList<>();
        names.add("");
        configs.forEach(wss -> names.add(wss.getName()));
        return names.toArray(new String[0]);
    }
}
