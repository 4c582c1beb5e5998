/*
 * Checks channel behaviour on a new project per test that holds a service with the channels orders
 * and payments. It covers operation order and uniqueness, schema cleanup on delete, the order of
 * rename events, and name checks in the property table. TestDialogs is installed only by the test
 * that needs it, so restoreDialogs closes it only when it is set.
 */
package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.SchemasConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.TestDialogs;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MessageDrivenChannelTest {
    private TestDialogs dialogs;
    private final WsdlProject project = new WsdlProject();
    private final MessageDrivenService service = KafkaTestProjects.addService(project, "orders", "payments");
    private final MessageDrivenChannel orders = service.getChannel("orders");

    @AfterEach
    void restoreDialogs() {
        if (dialogs != null) {
            dialogs.close();
        }
    }

    private static List<String> names(MessageDrivenChannel channel) {
        List<String> names = new ArrayList<>();
        channel.getOperationList().forEach(operation -> names.add(operation.getName()));
        return names;
    }

    @Test
    void subscribeStaysFirstAndEachOperationIsAddedOnce() {
        BaseMessageDrivenOperation publish = orders.addNewPublishOperation();
        orders.addNewSubscribeOperation();

        // Adding Publish a second time returns the existing operation. Subscribe, though added
        // later, is listed first.
        assertSame(publish, orders.addNewPublishOperation());
        assertEquals(List.of("Subscribe", "Publish"), names(orders));
        assertSame(publish, orders.getOperationByName("Publish"));
        assertTrue(orders.containsOperation("Subscribe"));
        // The request list stays empty even though two operations exist.
        assertEquals(0, orders.getRequestList().size());
    }

    @Test
    void deletingOperationsDropsSchemasNoOtherOperationUses() {
        SchemasConfig schemas = project.getConfig().addNewSchemas();
        schemas.addNewSchema().setId("shared");
        schemas.addNewSchema().setId("own");
        orders.addNewSubscribeOperation().getConfig().setSchemaId("shared");
        orders.addNewPublishOperation().getConfig().setSchemaId("own");
        // shared is used by subscribe operations on both channels; own is used only by the orders
        // publish operation.
        service.getChannel("payments").addNewSubscribeOperation().getConfig().setSchemaId("shared");

        orders.deletePublishOperation();
        orders.deleteSubscribeOperation();

        // Only own is dropped, because the payments channel still uses shared.
        assertEquals(1, schemas.sizeOfSchemaArray());
        assertEquals("shared", schemas.getSchemaArray(0).getId());
        assertEquals(List.of(), names(orders));
        assertNull(orders.getConfig().getPublishOperation());
        assertFalse(orders.containsOperation("Subscribe"));
    }

    @Test
    void renameIsAnnouncedBeforeTheNameChanges() {
        List<String> seen = new ArrayList<>();
        orders.addPropertyChangeListener(event -> seen.add(event.getPropertyName() + ":" + orders.getName()));

        orders.setName("orders-v2");

        // The rename event fires while getName still returns the old name, and the name event
        // follows with the new one.
        assertEquals(List.of(MessageDrivenChannel.RENAME_CHANNEL_PROPERTY_NAME + ":orders", "name:orders-v2"), seen);
    }

    @Test
    void propertyTableRefusesInvalidAndTakenNames() {
        dialogs = TestDialogs.install();

        assertFalse(orders.isValidPropertyValue(orders, "name", "orders", "bad name"));
        assertFalse(orders.isValidPropertyValue(orders, "name", "orders", "payments"));
        // A dot is accepted where a space is not. The accepted name adds no error, so the list
        // holds exactly the two refusals.
        assertTrue(orders.isValidPropertyValue(orders, "name", "orders", "orders.v2"));
        assertEquals(List.of("Channel name \"bad name\" is invalid", "Channel \"payments\" already exists"), dialogs.errors);
    }
}
