/*
 * Stores a model item's auth profile name through a config adapter and reports each change to the
 * owning item. Reads and writes go to the adapter, and the owner fires the property change event.
 * After release both references are null, so the holder must not be used again.
 */
package com.eviware.soapui.environmentspec;

import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.model.support.AbstractModelItem;

/**
 * The auth profile of a model item, kept in its config through an adapter; a change is told to the
 * item's listeners.
 */
public class DefaultAuthProfileHolder<T> implements AuthProfileHolder {
    public static final String AUTH_PROFILE_PROPERTY = "authProfile";

    private AbstractModelItem owner;
    private DefaultAuthProfileHolderConfigAdapter<T> configAdapter;

    public DefaultAuthProfileHolder(AbstractModelItem owner, DefaultAuthProfileHolderConfigAdapter<T> configAdapter) {
        this.owner = owner;
        this.configAdapter = configAdapter;
    }

    @Override
    public String getAuthProfile() {
        return configAdapter.getAuthProfile();
    }

    @Override
    public void setAuthProfile(String authProfile) {
        // The old name is read before the write so that the change event can carry both the old
        // and the new value.
        String oldProfile = getAuthProfile();
        configAdapter.setAuthProfile(authProfile);
        owner.notifyPropertyChanged(AUTH_PROFILE_PROPERTY, oldProfile, authProfile);
    }

    @Override
    public DefaultAuthProfileHolderConfigAdapter<T> getConfigAdapter() {
        return configAdapter;
    }

    @Override
    public void release() {
        owner = null;
        configAdapter = null;
    }
}
