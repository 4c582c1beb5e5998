/*
 * Declares the subscribe kind of message-driven operation; like the publish kind, it only passes
 * its config, channel and icon to the base class.
 */
package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.MessageDrivenSubscribeOperationConfig;

public class MessageDrivenSubscribeOperation extends BaseMessageDrivenOperation {
    public MessageDrivenSubscribeOperation(MessageDrivenSubscribeOperationConfig config, MessageDrivenChannel channel, String icon) {
        super(config, channel, icon);
    }
}
