/*
 * Lists the two Kafka operation kinds with their display names, and maps a name back to its kind.
 */
package com.eviware.soapui.impl.messagedrivenservice.common;

public enum KafkaOperationType {
    PUBLISH("Publish"),
    SUBSCRIBE("Subscribe");

    private final String name;

    KafkaOperationType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The type with this name, ignoring case, or the fallback.
     */
    public static KafkaOperationType get(String name, KafkaOperationType fallback) {
        for (KafkaOperationType type : values()) {
            // A null name matches nothing, so get(null, fallback) returns the fallback; "publish"
            // gives PUBLISH.
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return fallback;
    }
}
