package com.eviware.soapui.environmentspec;

/**
 * Reaches the environment spec inside an item's config, which changes when the item moves.
 */
public abstract class BaseEnvironmentSpecConfigAdapter<T> {
    private T config;

    protected BaseEnvironmentSpecConfigAdapter(T config) {
        this.config = config;
    }

    public T getConfig() {
        return config;
    }

    /**
     * Subclasses repoint the adapter when the item's config is replaced, as on a move.
     */
    protected void setConfig(T config) {
        this.config = config;
    }
}
