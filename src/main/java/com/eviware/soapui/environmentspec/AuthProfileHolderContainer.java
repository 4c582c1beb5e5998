package com.eviware.soapui.environmentspec;

import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.model.ModelItem;

/**
 * A model item that has an auth profile of its own.
 */
public interface AuthProfileHolderContainer extends ModelItem {
    AuthProfileHolder getAuthProfileHolder();

    /**
     * Whether the built-in Basic, NTLM and SPNEGO/Kerberos profiles apply to this item.
     */
    boolean areBuiltInProfilesSupported();

    /**
     * Items without an auth profile holder give null rather than failing.
     */
    default BaseEnvironmentSpecConfigAdapter<?> getConfigAdapter() {
        AuthProfileHolder holder = getAuthProfileHolder();
        return holder == null ? null : holder.getConfigAdapter();
    }
}
