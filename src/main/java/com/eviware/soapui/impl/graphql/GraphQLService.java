/*
 * Models a GraphQL API from its config. The constructor wraps each operation config. The tree
 * shows two fixed groups, queries then mutations, which read the operation list on demand instead
 * of holding operations themselves.
 */
package com.eviware.soapui.impl.graphql;

import com.eviware.soapui.config.GraphQLOperationConfig;
import com.eviware.soapui.config.GraphQLOperationGroupEnumConfig;
import com.eviware.soapui.config.GraphQLServiceConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;

import java.util.ArrayList;
import java.util.List;

/**
 * A GraphQL API; its operations are shown in a query group and a mutation group.
 */
public class GraphQLService extends AbstractWsdlModelItem<GraphQLServiceConfig> implements Interface {
    public static final String TYPE = "graphql";

    private final List<GraphQLOperation> operations = new ArrayList<>();
    /**
     * Both groups are created in field initializers, with this, before the constructor body fills
     * operations. This works because a group only keeps the reference and reads the operations
     * when asked.
     */
    private final GraphQLOperationGroup queriesGroup = new GraphQLOperationGroup(this, GraphQLOperationGroupEnumConfig.QUERY);
    private final GraphQLOperationGroup mutationsGroup = new GraphQLOperationGroup(this, GraphQLOperationGroupEnumConfig.MUTATION);

    public GraphQLService(WsdlProject project, GraphQLServiceConfig config) {
        super(config, project, "/rest_resource.svg");
        for (GraphQLOperationConfig operationConfig : config.getOperationList()) {
            operations.add(new GraphQLOperation(this, operationConfig));
        }
    }

    public List<GraphQLOperation> getOperationList() {
        // Returns a copy, so the groups and other callers cannot change the service's operations.
        return new ArrayList<>(operations);
    }

    public GraphQLOperationGroup getQueriesGroup() {
        return queriesGroup;
    }

    public GraphQLOperationGroup getMutationsGroup() {
        return mutationsGroup;
    }

    @Override
    public List<GraphQLOperationGroup> getChildren() {
        return List.of(queriesGroup, mutationsGroup);
    }
}
