package com.eviware.soapui.impl.wsdl.submit.filters;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.rest.actions.oauth.OAuth2ClientFacade;
import com.eviware.soapui.impl.wsdl.submit.RequestFilter;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.Logging;

/**
 * Base of the filters that send requests with an OAuth 2.0 access token, refreshing it when due.
 */
public abstract class OAuth2RequestFilter implements RequestFilter {
    protected OAuth2ClientFacade getOAuth2ClientFacade(AuthEntries.OAuth20AuthEntry entry) {
        // A new facade per call; subclasses can override to supply another.
        return new OAuth2ClientFacade(entry);
    }

    /**
     * Refreshes an expired token when the entry has a refresh token; otherwise, or when the refresh
     * fails, the token is left as it is.
     */
    protected void reloadOAuth2AccessToken(AuthEntries.OAuth20AuthEntry entry, OAuth2ClientFacade facade) {
        long expirationTime = entry.getAccessTokenExpirationTime();
        // Zero skips the refresh, as does a time still ahead or a missing refresh token; at
        // exactly the expiration millisecond the refresh runs.
        if (expirationTime == 0 || System.currentTimeMillis() < expirationTime || StringUtils.isNullOrEmpty(entry.getRefreshToken())) {
            return;
        }
        try {
            facade.refreshAccessToken();
        } catch (Exception e) {
            Logging.logError(e);
        }
    }
}
