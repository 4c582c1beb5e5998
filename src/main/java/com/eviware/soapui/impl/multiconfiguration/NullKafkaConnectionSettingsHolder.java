/*
 * Provides an inert implementation of both the Kafka subscribe and publish settings. Every getter
 * returns a fixed value (empty strings, null property sets, or the subscribe interface's
 * defaults), and every setter discards its argument. Reads therefore always give the same result,
 * whatever was written before.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonConnectionSettings;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublishConnectionSettings;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscribeConnectionSettings;

public class NullKafkaConnectionSettingsHolder implements KafkaSubscribeConnectionSettings, KafkaPublishConnectionSettings {
    @Override
    public KafkaCommonConnectionSettings.SettingsType getSettingsType() {
        // Reports BOTH because this one object stands in for both the subscribe and the publish
        // settings interfaces.
        return KafkaCommonConnectionSettings.SettingsType.BOTH;
    }

    @Override
    public String getSchemaRegistryUrl() {
        // Returns an empty string rather than null; since the setter below ignores its input, this
        // value never changes.
        return "";
    }

    @Override
    public void setSchemaRegistryUrl(String schemaRegistryUrl) {

    }

    @Override
    public String getSchemaRegistryAuthProfile() {
        return "";
    }

    @Override
    public void setSchemaRegistryAuthProfile(String schemaRegistryAuthProfile) {

    }

    @Override
    public PropertiesTypeConfig getSubscribeConnectionProperties() {
        // Null here means no connection properties, so callers must handle a missing property set
        // for both subscribe and publish.
        return null;
    }

    @Override
    public PropertiesTypeConfig getPublishConnectionProperties() {
        return null;
    }

    @Override
    public KafkaSubscribeCloseConditionTypeConfig.Enum getCloseConditionType() {
        // Each subscribe value comes from the constants in KafkaSubscribeConnectionSettings:
        // ANY_CONDITION, then 60, 50 and 60 for the numeric limits.
        return DEFAULT_CLOSE_CONDITION_TYPE;
    }

    @Override
    public void setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType) {

    }

    @Override
    public int getMaxIdleTime() {
        return DEFAULT_MAX_IDLE_TIME;
    }

    @Override
    public void setMaxIdleTime(int maxIdleTime) {

    }

    @Override
    public int getMaxMessagesReceived() {
        return DEFAULT_MAX_MESSAGES_RECEIVED;
    }

    @Override
    public void setMaxMessagesReceived(int maxMessagesReceived) {

    }

    @Override
    public int getMaxRunTime() {
        return DEFAULT_MAX_RUN_TIME;
    }

    @Override
    public void setMaxRunTime(int maxRunTime) {

    }

    @Override
    public boolean showConfluentSettings() {
        // Always true, independent of any setter call.
        return true;
    }
}
