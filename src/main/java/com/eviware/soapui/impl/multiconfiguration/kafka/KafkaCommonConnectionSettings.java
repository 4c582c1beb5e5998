/*
 * Declares the Kafka connection settings shared by publish and subscribe: which side they apply
 * to, and the schema registry's address and auth profile.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

/**
 * Connection settings that publishing and subscribing share.
 */
public interface KafkaCommonConnectionSettings {
    enum SettingsType {
        PUBLISH, SUBSCRIBE, BOTH
    }

    SettingsType getSettingsType();

    String getSchemaRegistryUrl();

    void setSchemaRegistryUrl(String schemaRegistryUrl);

    String getSchemaRegistryAuthProfile();

    void setSchemaRegistryAuthProfile(String schemaRegistryAuthProfile);

    boolean showConfluentSettings();
}
