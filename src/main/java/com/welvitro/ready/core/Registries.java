/*
 * Holds one program-wide action registry and fills it with three actions once, when the class is
 * first loaded. Every caller of getActionRegistry shares that instance.
 */
package com.welvitro.ready.core;

import com.eviware.soapui.impl.messagedrivenservice.actions.channel.RenameKafkaChannelAction;
import com.eviware.soapui.impl.messagedrivenservice.actions.service.AddChannelKafkaServiceAction;
import com.eviware.soapui.ready.actions.ConfigurableAuthManagerAction;

/**
 * The program's registries, filled with this project's parts.
 */
public class Registries {
    private static final ActionRegistry ACTION_REGISTRY = new ActionRegistry();

    static {
        // Registration runs in the static initializer, so the actions are present before
        // getActionRegistry can hand out the registry.
        ACTION_REGISTRY.addAction(new AddChannelKafkaServiceAction());
        ACTION_REGISTRY.addAction(new RenameKafkaChannelAction());
        ACTION_REGISTRY.addAction(new ConfigurableAuthManagerAction());
    }

    public static ActionRegistry getActionRegistry() {
        return ACTION_REGISTRY;
    }
}
