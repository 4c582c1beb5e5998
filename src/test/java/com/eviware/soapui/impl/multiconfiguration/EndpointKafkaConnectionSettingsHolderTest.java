/*
 * Checks that an endpoint's Kafka connection settings live in the project's settings container and
 * are tied to the endpoint by its connection settings id. The first holder creates them with
 * defaults, a later holder for the same endpoint reuses them, and an id with no settings behind it
 * gets new ones.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.EndpointConfig;
import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class EndpointKafkaConnectionSettingsHolderTest {
    @Test
    void settingsAreCreatedOnceThenFoundByTheEndpointsId() {
        WsdlProject project = new WsdlProject();
        EndpointConfig endpoint = EndpointConfig.Factory.newInstance();

        EndpointKafkaConnectionSettingsHolder created = new EndpointKafkaConnectionSettingsHolder(endpoint, project);
        assertEquals(KafkaSubscribeCloseConditionTypeConfig.ANY_CONDITION, created.getCloseConditionType());
        assertEquals(50, created.getMaxMessagesReceived());
        assertNotNull(created.getPublishConnectionProperties());
        created.setMaxIdleTime(5);
        created.setSchemaRegistryUrl("http://localhost:8081");

        // A second holder sees the values the first one set, and the container still has one
        // entry, so nothing was duplicated.
        EndpointKafkaConnectionSettingsHolder found = new EndpointKafkaConnectionSettingsHolder(endpoint, project);
        assertEquals(5, found.getMaxIdleTime());
        assertEquals("http://localhost:8081", found.getSchemaRegistryUrl());
        assertEquals(1, project.getConfig().getKafkaConnectionSettingsContainer().sizeOfConnectionSettingsArray());
    }

    @Test
    void unknownIdGetsNewSettings() {
        WsdlProject project = new WsdlProject();
        EndpointConfig endpoint = EndpointConfig.Factory.newInstance();
        endpoint.setConnectionSettingsId("gone");

        new EndpointKafkaConnectionSettingsHolder(endpoint, project);

        // The unmatched id gone is replaced by the id of the newly created settings, the only
        // entry in the container.
        assertEquals(project.getConfig().getKafkaConnectionSettingsContainer().getConnectionSettingsArray(0).getId(),
                endpoint.getConnectionSettingsId());
    }
}
