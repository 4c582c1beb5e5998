/*
 * Checks that a gRPC endpoint string is a bare host and port, throwing one exception when it is
 * absent and another when it has the wrong form.
 */
package com.eviware.soapui.ui.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.IncorrectEndpointException;
import com.eviware.soapui.support.MissedEndpointException;
import com.eviware.soapui.support.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EndpointUtil {
    /**
     * The host is a run of characters without colon, slash or whitespace, or a bracketed IPv6
     * literal. The port is one to five digits, so parseInt cannot overflow, but 99999 still passes
     * the pattern.
     */
    private static final Pattern HOST_AND_PORT = Pattern.compile("([^:/\\s]+|\\[[0-9a-fA-F:.]+]):(\\d{1,5})");

    /**
     * A gRPC endpoint is host:port, with a port from 1 to 65535 and no scheme or path.
     */
    public static void checkGrpcEndpoint(ModelItem modelItem, String endpoint) throws MissedEndpointException, IncorrectEndpointException {
        if (StringUtils.isNullOrEmpty(endpoint)) {
            throw new MissedEndpointException("The endpoint of \"" + modelItem.getName() + "\" is missing");
        }
        Matcher matcher = HOST_AND_PORT.matcher(endpoint.trim());
        if (!matcher.matches() || Integer.parseInt(matcher.group(2)) < 1 || Integer.parseInt(matcher.group(2)) > 65535) {
            throw new IncorrectEndpointException("The endpoint \"" + endpoint + "\" of \"" + modelItem.getName()
                    + "\" is not of the form host:port");
        }
    }
}
