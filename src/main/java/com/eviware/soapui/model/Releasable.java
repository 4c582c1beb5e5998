package com.eviware.soapui.model;

/**
 * Something that holds listeners or resources until it is released.
 */
public interface Releasable {
    /**
     * Drops the listeners and resources the object holds.
     */
    void release();
}
