/*
 * Reads and writes an auth profile name in an optional environment spec of a config. Subclasses
 * supply the three hooks that find, create and remove the spec, and this base class decides when
 * each hook is called.
 */
package com.eviware.soapui.environmentspec;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Keeps an auth profile name in the environment spec of a config.
 */
public abstract class DefaultAuthProfileHolderConfigAdapter<T> extends BaseEnvironmentSpecConfigAdapter<T> {
    protected DefaultAuthProfileHolderConfigAdapter(T config) {
        super(config);
    }

    @Nullable
    protected abstract AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec();

    @Nonnull
    protected abstract AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec();

    protected abstract void removeEnvironmentSpec();

    public String getAuthProfile() {
        AuthProfileHolderEnvironmentSpecConfig spec = getEnvironmentSpec();
        return spec == null ? null : spec.getAuthProfile();
    }

    /**
     * An empty name removes the spec.
     */
    public void setAuthProfile(String authProfile) {
        // A null name is handled the same way as an empty one. The spec is removed only when one
        // exists, so a config without a spec is left unchanged.
        if (authProfile == null || authProfile.isEmpty()) {
            if (getEnvironmentSpec() != null) {
                removeEnvironmentSpec();
            }
            return;
        }
        // For any other name, an existing spec is reused, and a new spec is added only when none
        // exists.
        AuthProfileHolderEnvironmentSpecConfig spec = getEnvironmentSpec();
        (spec == null ? addNewEnvironmentSpec() : spec).setAuthProfile(authProfile);
    }
}
