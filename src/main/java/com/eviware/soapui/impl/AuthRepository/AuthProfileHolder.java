package com.eviware.soapui.impl.AuthRepository;

import com.eviware.soapui.environmentspec.BaseEnvironmentSpecConfigAdapter;

/**
 * Holds the name of the auth profile an item uses.
 */
public interface AuthProfileHolder {
    String getAuthProfile();

    void setAuthProfile(String authProfile);

    BaseEnvironmentSpecConfigAdapter<?> getConfigAdapter();

    /**
     * Ends the holder's use; DefaultAuthProfileHolder clears its owner and adapter.
     */
    void release();
}
