/*
 * Groups a GraphQL service's operations by type without storing them. The children are filtered
 * from the service's current operation list on each call, and the icon, id and parent all come
 * from the service.
 */
package com.eviware.soapui.impl.graphql;

import com.eviware.soapui.config.GraphQLOperationGroupEnumConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.AbstractModelItem;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;

/**
 * The operations of a GraphQL service of one type, "query" or "mutation".
 */
public class GraphQLOperationGroup extends AbstractModelItem {
    private final GraphQLService service;
    private final GraphQLOperationGroupEnumConfig.Enum type;

    GraphQLOperationGroup(GraphQLService service, GraphQLOperationGroupEnumConfig.Enum type) {
        this.service = service;
        this.type = type;
    }

    public String getType() {
        return type.toString();
    }

    @Override
    public String getName() {
        // Any type other than QUERY is named "Mutations".
        return type == GraphQLOperationGroupEnumConfig.QUERY ? "Queries" : "Mutations";
    }

    @Override
    public String getId() {
        // The service id, a slash and the type, so the two groups of one service get different
        // ids.
        return service.getId() + "/" + type;
    }

    @Override
    public ImageIcon getIcon() {
        return service.getIcon();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public ModelItem getParent() {
        return service;
    }

    @Override
    public List<GraphQLOperation> getChildren() {
        return service.getOperationList().stream().filter(o -> o.getType().equals(getType())).collect(Collectors.toList());
    }

    public int getRequestCount() {
        // Sums the requests of the matching operations; for example, two queries with one and
        // three requests give 4.
        return getChildren().stream().mapToInt(o -> o.getChildren().size()).sum();
    }
}
