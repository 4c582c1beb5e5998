/*
 * Adds the publish-side connection properties to the shared Kafka connection settings.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.PropertiesTypeConfig;

public interface KafkaPublishConnectionSettings extends KafkaCommonConnectionSettings {
    PropertiesTypeConfig getPublishConnectionProperties();
}
