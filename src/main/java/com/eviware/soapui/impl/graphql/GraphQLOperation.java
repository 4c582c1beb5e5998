/*
 * Models a GraphQL operation from its config, wrapping each stored request config as a child
 * request at construction.
 */
package com.eviware.soapui.impl.graphql;

import com.eviware.soapui.config.GraphQLOperationConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;

import java.util.ArrayList;
import java.util.List;

public class GraphQLOperation extends AbstractWsdlModelItem<GraphQLOperationConfig> {
    private final List<GraphQLRequest> requests = new ArrayList<>();

    public GraphQLOperation(GraphQLService service, GraphQLOperationConfig config) {
        super(config, service, "/rest_resource.svg");
        for (ModelItemConfig requestConfig : config.getRequestList()) {
            requests.add(new GraphQLRequest(this, requestConfig));
        }
    }

    /**
     * "query" or "mutation".
     */
    public String getType() {
        // GraphQLOperationGroup selects its operations by comparing this string with the string of
        // its own type.
        return getConfig().getType().toString();
    }

    @Override
    public List<GraphQLRequest> getChildren() {
        // Returns a copy, so callers cannot change the operation's list of requests.
        return new ArrayList<>(requests);
    }
}
