/*
 * Drops a message schema from the project's SchemasConfig once no other message-driven operation
 * refers to it by id. Use is found by walking every MessageDrivenService, each of its channels,
 * and each operation of those channels.
 */
package com.eviware.soapui.impl.support.schema;

import com.eviware.soapui.config.SchemasConfig;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;

/**
 * The message schemas of the project's operations, kept in the project's config by id.
 */
public class SchemasCache {
    private final WsdlProject project;

    public SchemasCache(WsdlProject project) {
        this.project = project;
    }

    /**
     * Removes the schema unless an operation other than the given one uses it.
     */
    public void removeUnusedSchema(String schemaId, String operationId) {
        SchemasConfig schemas = project.getConfig().getSchemas();
        // A null id or a project with no schemas element leaves everything as it is.
        if (schemaId == null || schemas == null || isUsedByOtherOperation(schemaId, operationId)) {
            return;
        }
        // Walks backwards so that removing an index does not shift the entries still to be
        // checked. Every entry with the id is removed, duplicates included.
        for (int i = schemas.sizeOfSchemaArray() - 1; i >= 0; i--) {
            if (schemaId.equals(schemas.getSchemaArray(i).getId())) {
                schemas.removeSchema(i);
            }
        }
    }

    private boolean isUsedByOtherOperation(String schemaId, String operationId) {
        for (Interface iface : project.getInterfaceList()) {
            // Only message-driven services are scanned; operations of other interface types never
            // keep a schema in use.
            if (!(iface instanceof MessageDrivenService)) {
                continue;
            }
            for (MessageDrivenChannel channel : ((MessageDrivenService) iface).getOperationList()) {
                for (BaseMessageDrivenOperation operation : channel.getOperationList()) {
                    // The given operation is excluded, so its own reference does not keep the
                    // schema. A null operationId equals no operation id, so then any user keeps
                    // it.
                    if (schemaId.equals(operation.getSchemaId()) && !operation.getId().equals(operationId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
