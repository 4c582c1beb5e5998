/*
 * For gRPC requests only, finds the auth entry that applies to the request's test step in the
 * project's auth repository. When that entry is OAuth 2.0 and already holds an access token, it
 * runs the inherited token reload and stores a TokenCallCredentials built from the resulting token
 * under "callCredential" in the submit context. The after-request overrides do nothing, so this
 * filter acts only before submission.
 */
package com.eviware.soapui.impl.grpc.submit.filters;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.grpc.submit.TokenCallCredentials;
import com.eviware.soapui.impl.multiconfiguration.common.MultiConfigurationAuthTools;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcRequest;
import com.eviware.soapui.impl.rest.actions.oauth.OAuth2ClientFacade;
import com.eviware.soapui.impl.wsdl.submit.filters.OAuth2RequestFilter;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.support.StringUtils;

/**
 * Filter that puts OAuth 2.0 token call credentials into the submit context of gRPC requests
 */
public class GrpcAuthRequestFilter extends OAuth2RequestFilter {

    @Override
    public void filterRequest(SubmitContext submitContext, Request request) {
        // Requests of any other kind pass through with their submit context unchanged.
        if (!(request instanceof GrpcRequest)) {
            return;
        }
        GrpcRequest grpcRequest = (GrpcRequest) request;
        AuthRepository authRepository = grpcRequest.getProject().getAuthRepository();
        AuthEntries.BaseAuthEntry authEntry = MultiConfigurationAuthTools.getApplicableEntry(grpcRequest.getTestStep(), authRepository);

        if (authEntry != null && authEntry.getType() == AuthEntryTypeConfig.O_AUTH_2_0) {
            AuthEntries.OAuth20AuthEntry oAuth20AuthEntry = (AuthEntries.OAuth20AuthEntry) authEntry;
            // With no token yet, the filter stops before the reload, so no call credential is
            // stored.
            if (StringUtils.isNullOrEmpty(oAuth20AuthEntry.getAccessToken())) {
                return;
            }

            OAuth2ClientFacade oAuth2ClientFacade = getOAuth2ClientFacade(oAuth20AuthEntry);
            reloadOAuth2AccessToken(oAuth20AuthEntry, oAuth2ClientFacade);
            // The token is read again after the reload, so the credential carries whatever value
            // the reload left in the entry.
            submitContext.setProperty("callCredential", new TokenCallCredentials(oAuth20AuthEntry.getAccessToken()));
        }
    }

    /**
     * These empty overrides mean the inherited after-request implementations are not invoked for
     * requests passing through this filter.
     */
    @Override
    public void afterRequest(SubmitContext submitContext, Request request) {

    }

    @Override
    public void afterRequest(SubmitContext submitContext, Response response) {

    }
}
