/*
 * A sendable request: its operation, endpoint, content, credentials and attachments, plus
 * listeners told around each submit.
 */
package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;

/**
 * A request that can be sent to its endpoint.
 */
public interface Request extends ModelItem {
    void setName(String name);

    Settings getSettings();

    boolean dependsOn(ModelItem modelItem);

    Operation getOperation();

    String getEncoding();

    void setEncoding(String encoding);

    String getTimeout();

    String getEndpoint();

    void setEndpoint(String endpoint);

    String getRequestContent();

    Response getResponse();

    /**
     * Listeners added here may cancel a submit by returning false from beforeSubmit.
     */
    void addSubmitListener(SubmitListener listener);

    void removeSubmitListener(SubmitListener listener);

    Attachment[] getAttachments();

    MessagePart[] getRequestParts();

    MessagePart[] getResponseParts();

    String getUsername();

    String getPassword();

    String getAuthType();

    Submit submit(SubmitContext submitContext, boolean async) throws SubmitException;

    /**
     * A checked exception that submit may throw; it carries only a message, no cause.
     */
    class SubmitException extends Exception {
        public SubmitException(String message) {
            super(message);
        }
    }
}
