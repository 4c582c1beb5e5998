/*
 * Models one channel of a message-driven service as a model item holding at most one subscribe and
 * one publish operation, each backed by a sub-element of the channel's config. The constructor
 * builds operation objects for whichever sub-elements already exist. It then registers the channel
 * as a listener on the parent service and creates an auth profile holder over an inner config
 * adapter. Request queries from the Operation interface walk the operations list in order, so
 * subscribe requests come before publish requests. Adding or deleting an operation updates the
 * config, the list and the matching field together and fires a child-change event; release undoes
 * the registration and releases the operations and auth holder.
 */
package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;
import com.eviware.soapui.config.MessageDrivenChannelConfig;
import com.eviware.soapui.config.MessageDrivenPublishOperationConfig;
import com.eviware.soapui.config.MessageDrivenSubscribeOperationConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.environmentspec.AuthProfileHolderContainer;
import com.eviware.soapui.environmentspec.BaseEnvironmentSpecConfigAdapter;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolder;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolderConfigAdapter;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.support.schema.SchemasCache;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JPropertyTableServant;
import com.eviware.soapui.ui.common.dialog.additem.ChannelCurator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MessageDrivenChannel extends AbstractWsdlModelItem<MessageDrivenChannelConfig>
        implements PropertyChangeListener, AuthProfileHolderContainer, Operation, JPropertyTableServant {
    /**
     * Fired with a null old value when an operation is added and a null new value when one is
     * removed.
     */
    public static final String CHILD_MESSAGE_DRIVEN_OPERATION_PROPERTY = "childMessageDrivenChannel";
    public static final String CHANNEL_ICON_NAME = "/rest_resource.svg";

    /**
     * Fired by setName only when the new name differs from the current one.
     */
    public static final String RENAME_CHANNEL_PROPERTY_NAME = "renameChannel";
    public static final String CHANNEL_NAME_PROPERTY_NAME = "name";
    public static final String CHANNEL_CAPTION_PROPERTY_NAME = "Name";

    /**
     * The %s receives the rejected name; used by isValidPropertyValue when the parent curator
     * already holds a channel of that name.
     */
    public static final String CHANNEL_ALREADY_EXIST_ERROR_MESSAGE = "Channel \"%s\" already exists";
    public static final String INVALID_CHANNEL_NAME_ERROR_MESSAGE = "Channel name \"%s\" is invalid";

    /**
     * Given to newly created operation configs and matched by containsOperation, which recognizes
     * no other names.
     */
    private static final String SUBSCRIBE_OPERATION_NAME = "Subscribe";
    private static final String PUBLISH_OPERATION_NAME = "Publish";

    /**
     * The subscribe operation is inserted at this position so it always precedes a publish
     * operation in the list, whatever order they were added in.
     */
    private static final int SUBSCRIBE_INDEX = 0;

    /**
     * Null while the channel has no such operation; add and delete keep it in step with the
     * operations list.
     */
    private MessageDrivenSubscribeOperation subscribeOperation;
    private MessageDrivenPublishOperation publishOperation;

    /**
     * Gives the auth profile holder read, create and remove access to the environment-spec element
     * of this channel's config.
     */
    private class MessageDrivenChannelConfigAdapter
            extends DefaultAuthProfileHolderConfigAdapter<MessageDrivenChannelConfig> {
        public MessageDrivenChannelConfigAdapter(MessageDrivenChannelConfig config) {
            super(config);
        }

        @Nullable
        @Override
        protected AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec() {
            return getConfig().getEnvironmentSpec();
        }

        @Nonnull
        @Override
        protected AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec() {
            return getConfig().addNewEnvironmentSpec();
        }

        @Override
        protected void removeEnvironmentSpec() {
            getConfig().unsetEnvironmentSpec();
        }

        /**
         * Called by resetConfigOnMove so the adapter follows the channel's new config after a
         * move.
         */
        @Override
        protected void setConfig(MessageDrivenChannelConfig config) {
            super.setConfig(config);
        }
    }

    /**
     * Holds subscribe then publish; this order defines the flat request indexing used by
     * getRequestAt.
     */
    private List<BaseMessageDrivenOperation> operations = new ArrayList<>();

    private AuthProfileHolder authProfileHolder;
    /**
     * Built against the parent's project; deleteOperation uses it to drop a schema no longer used
     * by the removed operation.
     */
    private SchemasCache schemasCache;

    private MessageDrivenChannel(MessageDrivenChannelConfig config, MessageDrivenService parent, String icon) {
        super(config, parent, icon);
        schemasCache = new SchemasCache(parent.getProject());

        MessageDrivenSubscribeOperationConfig subscribeOperationConfig = config.getSubscribeOperation();
        if (subscribeOperationConfig != null) {
            subscribeOperation = new MessageDrivenSubscribeOperation(subscribeOperationConfig, this,
                    "/sub_step.svg");
            operations.add(subscribeOperation);
        }

        MessageDrivenPublishOperationConfig publishOperationConfig = config.getPublishOperation();
        if (publishOperationConfig != null) {
            publishOperation = new MessageDrivenPublishOperation(publishOperationConfig, this,
                    "/pub_step.svg");
            operations.add(publishOperation);
        }

        // Registered here and removed in release; without that removal the service would keep a
        // reference to a released channel.
        parent.addPropertyChangeListener(this);
        createAuthProfileHolder();
    }

    protected MessageDrivenChannel(MessageDrivenChannelConfig config, MessageDrivenService parent) {
        this(config, parent, CHANNEL_ICON_NAME);
    }

    @Override
    public AuthProfileHolder getAuthProfileHolder() {
        return authProfileHolder;
    }

    @Override
    public boolean areBuiltInProfilesSupported() {
        return false;
    }

    @Override
    public boolean isUnidirectional() {
        return false;
    }

    @Override
    public boolean isBidirectional() {
        return false;
    }

    /**
     * Treats the requests of all operations as one list. Example: subscribe has 2 requests and
     * publish 3; index 3 is not below 2, so it becomes 1 and publish's request at 1 is returned.
     * An index at or past the total throws IndexOutOfBoundsException.
     */
    @Override
    public Request getRequestAt(int index) {
        for (BaseMessageDrivenOperation operation : operations) {
            if (index < operation.getRequestCount())
                return operation.getRequestAt(index);
            else
                index -= operation.getRequestCount();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public Request getRequestByName(String requestName) {
        for (BaseMessageDrivenOperation operation : operations) {
            Request request = operation.getRequestByName(requestName);
            if (request != null) {
                return request;
            }
        }
        return null;
    }

    @Override
    public List<Request> getRequestList() {
        // Builds a new list on each call, so changes to it do not reach the operations.
        List<Request> requests = new ArrayList<>();
        for (BaseMessageDrivenOperation operation : operations) {
            requests.addAll(operation.getRequestList());
        }
        return requests;
    }

    @Override
    public int getRequestCount() {
        int size = 0;
        for (BaseMessageDrivenOperation operation : operations) {
            size += operation.getRequestCount();
        }
        return size;
    }

    @Override
    public MessageDrivenService getInterface() {
        // The cast holds because both constructors take a MessageDrivenService as parent.
        return (MessageDrivenService) getParent();
    }

    /**
     * The channel supplies no default message parts, and createRequest and createResponse return
     * null.
     */
    @Override
    public MessagePart[] getDefaultRequestParts() {
        return new MessagePart[0];
    }

    @Override
    public MessagePart[] getDefaultResponseParts() {
        return new MessagePart[0];
    }

    @Override
    public String createRequest(boolean addEncodedAttachments) {
        return null;
    }

    @Override
    public String createResponse(boolean addEncodedAttachments) {
        return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

    }

    @Override
    public void setName(String name) {
        // The comparison must run before super.setName, since afterwards getName already returns
        // the new name and the event would be lost.
        if (!getName().equals(name))
            notifyPropertyChanged(RENAME_CHANNEL_PROPERTY_NAME, getName(), name);
        super.setName(name);
    }

    @Override
    public void release() {
        super.release();

        getParent().removePropertyChangeListener(this);

        // Either operation may be absent, so each is released only when present.
        if (subscribeOperation != null) {
            subscribeOperation.release();
        }
        if (publishOperation != null) {
            publishOperation.release();
        }

        releaseAuthProfileHolder();
    }

    /**
     * Answers only for the two fixed operation names; any other name gives false.
     */
    public boolean containsOperation(String operationName) {
        if (SUBSCRIBE_OPERATION_NAME.equals(operationName)) {
            return subscribeOperation != null;
        }

        if (PUBLISH_OPERATION_NAME.equals(operationName)) {
            return publishOperation != null;
        }

        return false;
    }

    /**
     * Idempotent: an existing subscribe operation is returned unchanged. Otherwise a config
     * element is created and named, the operation is inserted at the front and listeners are told
     * of the new child.
     */
    public BaseMessageDrivenOperation addNewSubscribeOperation() {
        if (subscribeOperation != null) {
            return subscribeOperation;
        }

        MessageDrivenSubscribeOperationConfig subscribeOperationConfig = getConfig().addNewSubscribeOperation();
        subscribeOperationConfig.setName(SUBSCRIBE_OPERATION_NAME);
        subscribeOperation = new MessageDrivenSubscribeOperation(subscribeOperationConfig, this,
                "/sub_step.svg");
        operations.add(SUBSCRIBE_INDEX, subscribeOperation);
        notifyPropertyChanged(CHILD_MESSAGE_DRIVEN_OPERATION_PROPERTY, null, subscribeOperation);
        return subscribeOperation;
    }

    /**
     * Idempotent like addNewSubscribeOperation, but the new publish operation is appended at the
     * end of the list.
     */
    public BaseMessageDrivenOperation addNewPublishOperation() {
        if (publishOperation != null) {
            return publishOperation;
        }

        MessageDrivenPublishOperationConfig publishOperationConfig = getConfig().addNewPublishOperation();
        publishOperationConfig.setName(PUBLISH_OPERATION_NAME);
        publishOperation = new MessageDrivenPublishOperation(publishOperationConfig, this,
                "/pub_step.svg");
        operations.add(publishOperation);
        notifyPropertyChanged(CHILD_MESSAGE_DRIVEN_OPERATION_PROPERTY, null, publishOperation);
        return publishOperation;
    }

    /**
     * The field is cleared only when deleteOperation reports the operation was found in the list.
     */
    public void deleteSubscribeOperation() {
        if (subscribeOperation == null) {
            return;
        }

        if (deleteOperation(subscribeOperation)) {
            subscribeOperation = null;
        }
    }

    public void deletePublishOperation() {
        if (publishOperation == null) {
            return;
        }

        if (deleteOperation(publishOperation)) {
            publishOperation = null;
        }
    }

    /**
     * Order matters: the schema is dropped from the cache using the operation's ids first, then
     * the list entry goes, listeners are notified, the config element is unset and finally the
     * operation is released. Returns false, leaving config and listeners untouched, when the
     * operation is not in the list.
     */
    private boolean deleteOperation(BaseMessageDrivenOperation operation) {
        String schemaId = operation.getSchemaId();

        schemasCache.removeUnusedSchema(schemaId, operation.getId());

        if (!operations.remove(operation))
            return false;

        String configXml = operation.getConfig().xmlText();
        notifyPropertyChanged(CHILD_MESSAGE_DRIVEN_OPERATION_PROPERTY, operation, null);

        // Any operation that is not a subscribe operation is treated as the publish one.
        if (operation instanceof MessageDrivenSubscribeOperation) {
            getConfig().unsetSubscribeOperation();
        } else {
            getConfig().unsetPublishOperation();
        }

        operation.release();

        return true;
    }

    protected void deleteAllOperations() {
        deleteSubscribeOperation();
        deletePublishOperation();
    }

    public List<BaseMessageDrivenOperation> getOperationList() {
        // Returns a copy, so callers cannot alter the channel's own list.
        return new ArrayList<>(operations);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getOperationCount() - 1.
     */
    public BaseMessageDrivenOperation getOperationAt(int index) {
        return operations.get(index);
    }

    public BaseMessageDrivenOperation getOperationByName(String name) {
        return ModelSupport.findModelItemByName(operations, name);
    }

    public int getOperationCount() {
        return operations.size();
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        List<ModelItem> result = new ArrayList<>();
        result.addAll(operations);
        return result;
    }

    private void createAuthProfileHolder() {
        // The adapter wraps the config current at this moment, which is why resetConfigOnMove
        // repoints it.
        authProfileHolder = new DefaultAuthProfileHolder<>(this, new MessageDrivenChannelConfigAdapter(getConfig()));
    }

    private void releaseAuthProfileHolder() {
        if (authProfileHolder != null) {
            authProfileHolder.release();
            authProfileHolder = null;
        }
    }

    /**
     * Returns true for anything it does not check: non-channel owners, other properties,
     * non-String values, an unchanged name, or a parent that is absent or not a ChannelCurator.
     * Example: renaming "orders" to "orders" returns true before the curator is asked, so it is
     * not reported as already existing. Rejections show an error dialog and return false.
     */
    @Override
    public boolean isValidPropertyValue(Object propertyOwner, String propertyName, Object oldValue, Object newValue) {
        if (propertyOwner == null || !(propertyOwner instanceof MessageDrivenChannel))
            return true;

        if (!CHANNEL_NAME_PROPERTY_NAME.equals(propertyName))
            return true;

        if (newValue == null || !(newValue instanceof String))
            return true;

        String newPathValue = (String) newValue;

        if (oldValue != null && oldValue instanceof String) {
            String pathValue = (String) oldValue;
            if (newPathValue.equals(pathValue)) {
                return true;
            }
        }

        MessageDrivenChannel channel = (MessageDrivenChannel) propertyOwner;
        ModelItem parentModelItem = channel.getParent();

        if (parentModelItem == null) {
            return true;
        }

        if (parentModelItem instanceof ChannelCurator) {
            ChannelCurator channelCurator = (ChannelCurator) parentModelItem;

            if (!channelCurator.isValidChannelName(newPathValue)) {
                UISupport.showErrorMessage(String.format(INVALID_CHANNEL_NAME_ERROR_MESSAGE, newPathValue));
                return false;
            }

            if (channelCurator.containsChannel(newPathValue)) {
                UISupport.showErrorMessage(String.format(CHANNEL_ALREADY_EXIST_ERROR_MESSAGE, newPathValue));
                return false;
            }
        }

        return true;
    }

    /**
     * After a move the channel, its auth adapter and each existing operation must all point into
     * the new config tree; otherwise edits would go to the old elements.
     */
    @Override
    public void resetConfigOnMove(ModelItemConfig config) {
        MessageDrivenChannelConfig channelConfig = (MessageDrivenChannelConfig) config;
        setConfig(channelConfig);

        BaseEnvironmentSpecConfigAdapter configAdapter = getConfigAdapter();
        if (configAdapter != null) {
            ((MessageDrivenChannelConfigAdapter) configAdapter).setConfig(channelConfig);
        }

        // Each operation is given its own sub-element of the new config, and absent operations are
        // skipped.
        if (publishOperation != null)
            publishOperation.resetConfigOnMove(channelConfig.getPublishOperation());

        if (subscribeOperation != null)
            subscribeOperation.resetConfigOnMove(channelConfig.getSubscribeOperation());

    }
}
