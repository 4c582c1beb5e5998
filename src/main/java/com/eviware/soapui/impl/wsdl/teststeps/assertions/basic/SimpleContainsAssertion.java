/*
 * A contains check whose token is read from the config on every check, so setToken affects the
 * next assertMessage at once.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.basic;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.testsuite.Assertable;

/**
 * Passes when the message holds the token kept in the assertion's config.
 */
public class SimpleContainsAssertion extends WsdlMessageAssertion {
    public static final String ID = "Simple Contains";
    public static final String LABEL = "Contains";

    public SimpleContainsAssertion(TestAssertionConfig config, Assertable assertable) {
        super(config, assertable);
    }

    public String getToken() {
        return getConfig().getToken();
    }

    public void setToken(String token) {
        getConfig().setToken(token);
    }

    @Override
    protected String checkContent(String content) {
        String token = getToken();
        // An empty or absent token fails rather than passing every message.
        if (token == null || token.isEmpty()) {
            return "Missing token";
        }
        // A plain case-sensitive substring test, and a null message fails; for example token "ok"
        // passes "status ok" but not "OK".
        if (content == null || !content.contains(token)) {
            return "Missing token [" + token + "] in Response";
        }
        return null;
    }
}
