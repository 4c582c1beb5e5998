/*
 * Declares the publish kind of message-driven operation, built from its own config type and owned
 * by a channel.
 */
package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.MessageDrivenPublishOperationConfig;

public class MessageDrivenPublishOperation extends BaseMessageDrivenOperation {
    public MessageDrivenPublishOperation(MessageDrivenPublishOperationConfig config, MessageDrivenChannel channel, String icon) {
        super(config, channel, icon);
    }
}
