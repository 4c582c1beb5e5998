/*
 * Models a single GraphQL request as a child of its operation; getOperation returns that operation
 * by casting the parent the constructor passed on.
 */
package com.eviware.soapui.impl.graphql;

import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;

public class GraphQLRequest extends AbstractWsdlModelItem<ModelItemConfig> {
    public GraphQLRequest(GraphQLOperation operation, ModelItemConfig config) {
        super(config, operation, "/rest_resource.svg");
    }

    public GraphQLOperation getOperation() {
        return (GraphQLOperation) getParent();
    }
}
