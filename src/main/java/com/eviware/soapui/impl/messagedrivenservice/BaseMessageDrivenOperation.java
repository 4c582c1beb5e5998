package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.MessageDrivenOperationConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * An operation of a channel, with the id of the schema of its messages. Its requests belong to test
 * steps, so it holds none of its own.
 */
public abstract class BaseMessageDrivenOperation extends AbstractWsdlModelItem<MessageDrivenOperationConfig> {
    /**
     * Nothing in this class adds to the list, so the count is 0 and getRequestAt throws for any
     * index.
     */
    private final List<Request> requests = new ArrayList<>();

    protected BaseMessageDrivenOperation(MessageDrivenOperationConfig config, MessageDrivenChannel channel, String icon) {
        super(config, channel, icon);
    }

    public String getSchemaId() {
        return getConfig().getSchemaId();
    }

    public int getRequestCount() {
        return requests.size();
    }

    public Request getRequestAt(int index) {
        return requests.get(index);
    }

    public Request getRequestByName(String name) {
        return ModelSupport.findModelItemByName(requests, name);
    }

    public List<Request> getRequestList() {
        // A copy; changing it leaves the operation's list as it is.
        return new ArrayList<>(requests);
    }
}
