/*
 * Declares Kafka settings specific to subscribing, built on the common settings. These cover the
 * subscribe connection's property set, the close-condition type, and three numeric limits (idle
 * time, messages received, run time). The constants give the default for each of these, with
 * ANY_CONDITION as the default close condition.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;

public interface KafkaSubscribeConnectionSettings extends KafkaCommonConnectionSettings {
    KafkaSubscribeCloseConditionTypeConfig.Enum DEFAULT_CLOSE_CONDITION_TYPE = KafkaSubscribeCloseConditionTypeConfig.ANY_CONDITION;
    int DEFAULT_MAX_IDLE_TIME = 60;
    int DEFAULT_MAX_MESSAGES_RECEIVED = 50;
    int DEFAULT_MAX_RUN_TIME = 60;

    PropertiesTypeConfig getSubscribeConnectionProperties();

    KafkaSubscribeCloseConditionTypeConfig.Enum getCloseConditionType();

    void setCloseConditionType(KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType);

    int getMaxIdleTime();

    void setMaxIdleTime(int maxIdleTime);

    int getMaxMessagesReceived();

    void setMaxMessagesReceived(int maxMessagesReceived);

    int getMaxRunTime();

    void setMaxRunTime(int maxRunTime);
}
