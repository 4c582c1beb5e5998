/*
 * Builds a message-driven service named Kafka inside a project and creates the given channels on
 * it, in order, for the Kafka tests.
 */
package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.MessageDrivenServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;

class KafkaTestProjects {
    static MessageDrivenService addService(WsdlProject project, String... channels) {
        // changeType returns the retyped object, so the cast and all later setters apply to its
        // result, not to the plain interface just added.
        MessageDrivenServiceConfig config = (MessageDrivenServiceConfig) project.getConfig().addNewInterface()
                .changeType(MessageDrivenServiceConfig.type);
        config.setType(MessageDrivenService.TYPE);
        config.setName("Kafka");
        MessageDrivenService service = (MessageDrivenService) project.addNewInterface(config);
        for (String channel : channels) {
            service.createChannel(channel);
        }
        return service;
    }
}
