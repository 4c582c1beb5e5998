/*
 * Builds the dialog for adding Kafka channels to a message-driven service, passing fixed labels
 * for a channel named by a Kafka topic and the publish and subscribe operation names as the items
 * the dialog offers.
 */
package com.eviware.soapui.ui.common.dialog.additem;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.messagedrivenservice.common.KafkaOperationType;

import java.util.List;

public class ManageResourcesDialogFactory {

	public static ManageResourcesDialog createKafkaChannelsDialog(MessageDrivenService service) {
		return new ManageResourcesDialog("Add Channel", service, "Channel", "Kafka topic name", "Operations",
				List.of(KafkaOperationType.PUBLISH.getName(), KafkaOperationType.SUBSCRIBE.getName()));
	}
}
