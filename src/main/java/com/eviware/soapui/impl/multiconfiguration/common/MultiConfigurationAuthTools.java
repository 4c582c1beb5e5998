/*
 * Resolves which auth repository entry, if any, a test step's selected auth profile refers to.
 */
package com.eviware.soapui.impl.multiconfiguration.common;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.environmentspec.AuthProfileHolderContainer;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.StringUtils;

public class MultiConfigurationAuthTools {
    /**
     * The repository entry that the step's auth profile names; null for no profile or "No
     * Authorization".
     */
    public static AuthEntries.BaseAuthEntry getApplicableEntry(TestStep testStep, AuthRepository authRepository) {
        // Steps that hold no auth profile, or whose holder is null, get no entry.
        if (!(testStep instanceof AuthProfileHolderContainer) || ((AuthProfileHolderContainer) testStep).getAuthProfileHolder() == null) {
            return null;
        }
        String profile = ((AuthProfileHolderContainer) testStep).getAuthProfileHolder().getAuthProfile();
        // An empty profile name and the name of the no-authorization type both mean that no entry
        // applies.
        if (StringUtils.isNullOrEmpty(profile) || profile.equals(AuthEntryTypeConfig.NO_AUTHORIZATION.toString())) {
            return null;
        }
        // Otherwise the profile name is the key for the repository lookup.
        return authRepository.getEntry(profile);
    }
}
