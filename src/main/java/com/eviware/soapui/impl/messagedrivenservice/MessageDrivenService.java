/*
 * Models a message-driven API whose channels are built from the channel elements of its config at
 * construction and added later through createChannel. Lookups, name checks and creation serve
 * callers through ChannelCurator. Each new channel is written to the config before the in-memory
 * list and listeners learn of it.
 */
package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.MessageDrivenChannelConfig;
import com.eviware.soapui.config.MessageDrivenServiceConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.ui.common.dialog.additem.ChannelCurator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A message-driven (Kafka) API: its channels are Kafka topics.
 */
public class MessageDrivenService extends AbstractWsdlModelItem<MessageDrivenServiceConfig> implements Interface, ChannelCurator {
    public static final String TYPE = "messagedrivenservice";
    public static final String CHANNEL_ADDED_PROPERTY = "channelAdded";

    /**
     * Kafka's rule for topic names.
     */
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9._-]{1,249}");

    /**
     * Holds one channel per config element, in config order; callers only ever get copies, so only
     * the constructor and createChannel change it.
     */
    private final List<MessageDrivenChannel> channels = new ArrayList<>();

    public MessageDrivenService(WsdlProject project, MessageDrivenServiceConfig config) {
        super(config, project, "/rest_resource.svg");
        for (MessageDrivenChannelConfig channelConfig : config.getChannelList()) {
            channels.add(new MessageDrivenChannel(channelConfig, this));
        }
    }

    public MessageDrivenChannel getChannel(String name) {
        return ModelSupport.findModelItemByName(channels, name);
    }

    public List<MessageDrivenChannel> getOperationList() {
        return new ArrayList<>(channels);
    }

    @Override
    public List<MessageDrivenChannel> getChildren() {
        return getOperationList();
    }

    @Override
    public boolean isValidChannelName(String name) {
        // For example, "orders.v1" passes, while "a b" fails on the space, "." and ".." fail
        // despite matching the pattern, and a 250-character name fails on length.
        return name != null && TOPIC_NAME.matcher(name).matches() && !name.equals(".") && !name.equals("..");
    }

    @Override
    public boolean containsChannel(String name) {
        return getChannel(name) != null;
    }

    @Override
    public void createChannel(String name) {
        MessageDrivenChannelConfig config = getConfig().addNewChannel();
        config.setName(name);
        MessageDrivenChannel channel = new MessageDrivenChannel(config, this);
        channels.add(channel);
        // Fires after the channel is in the list, so a listener calling getChannel with the new
        // name already finds it; the old value is null.
        notifyPropertyChanged(CHANNEL_ADDED_PROPERTY, null, channel);
    }
}
