/*
 * Wraps the auth entry configs of the repository. The base entry reads its name and type from its
 * config, and the OAuth 2.0 entry adds accessors for the tokens, the token endpoint, the client
 * credentials and the expiry time. Each accessor reads or writes the same config directly, so a
 * wrapper holds no state of its own.
 */
package com.eviware.soapui.impl.AuthRepository;

import com.eviware.soapui.config.AuthEntryConfig;
import com.eviware.soapui.config.AuthEntryTypeConfig;

/**
 * The kinds of entries of the auth repository, each kept in an AuthEntryConfig.
 */
public class AuthEntries {
    public static class BaseAuthEntry {
        /**
         * Every getter and setter goes straight to this config, so the entry and its config never
         * hold different values.
         */
        private final AuthEntryConfig config;

        public BaseAuthEntry(AuthEntryConfig config) {
            this.config = config;
        }

        protected AuthEntryConfig getConfig() {
            return config;
        }

        public String getName() {
            return config.getName();
        }

        /**
         * Package-private, so a rename has to go through AuthRepository.renameEntry, which also
         * notifies the repository's listeners.
         */
        void setName(String name) {
            config.setName(name);
        }

        public AuthEntryTypeConfig.Enum getType() {
            return config.getType();
        }
    }

    public static class OAuth20AuthEntry extends BaseAuthEntry {
        public OAuth20AuthEntry(AuthEntryConfig config) {
            super(config);
        }

        public String getAccessToken() {
            return getConfig().getAccessToken();
        }

        public void setAccessToken(String accessToken) {
            getConfig().setAccessToken(accessToken);
        }

        public String getRefreshToken() {
            return getConfig().getRefreshToken();
        }

        public void setRefreshToken(String refreshToken) {
            getConfig().setRefreshToken(refreshToken);
        }

        public String getAccessTokenEndpoint() {
            return getConfig().getAccessTokenEndpoint();
        }

        public void setAccessTokenEndpoint(String accessTokenEndpoint) {
            getConfig().setAccessTokenEndpoint(accessTokenEndpoint);
        }

        public String getClientId() {
            return getConfig().getClientId();
        }

        public void setClientId(String clientId) {
            getConfig().setClientId(clientId);
        }

        public String getClientSecret() {
            return getConfig().getClientSecret();
        }

        public void setClientSecret(String clientSecret) {
            getConfig().setClientSecret(clientSecret);
        }

        /**
         * When the access token expires, in milliseconds since the epoch; 0 when it does not.
         */
        public long getAccessTokenExpirationTime() {
            // An unset expiration time reads as 0, so callers cannot tell it apart from a stored
            // value of 0.
            return getConfig().isSetAccessTokenExpirationTime() ? getConfig().getAccessTokenExpirationTime() : 0;
        }

        public void setAccessTokenExpirationTime(long expirationTime) {
            getConfig().setAccessTokenExpirationTime(expirationTime);
        }
    }
}
