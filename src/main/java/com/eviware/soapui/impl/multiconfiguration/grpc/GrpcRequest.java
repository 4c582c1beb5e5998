/*
 * Models a gRPC test request whose endpoint and operation live on the owning test step, reached by
 * casting the step to ApiConnection. The request keeps its own list of outgoing messages and its
 * latest response. Assertion handling is delegated to the AssertionsSupport passed to the
 * constructor. submit first expands property expressions in the endpoint and validates it, then
 * builds a GrpcSubmit on the "grpc" transport. setResponse fires a property-change event so
 * listeners see each new response.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.impl.grpc.GrpcSubmit;
import com.eviware.soapui.impl.multiconfiguration.AbstractMultiConfigurationTestRequest;
import com.eviware.soapui.impl.wsdl.submit.RequestTransportRegistry;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.iface.ApiConnection;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.IncorrectEndpointException;
import com.eviware.soapui.support.MissedEndpointException;
import com.eviware.soapui.ui.support.EndpointUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GrpcRequest extends AbstractMultiConfigurationTestRequest implements GrpcRequestInterface {

    private GrpcResponse response;
    /**
     * Stays null until the first message is set or added; its first element doubles as the request
     * content.
     */
    private List<String> requestMessages;
    private AssertionsSupport assertionsSupport;

    public GrpcRequest(TestStep testStep, AssertionsSupport assertionsSupport) {
        super(testStep);
        this.assertionsSupport = assertionsSupport;
    }

    @Override
    public List<String> getRequestMessages() {
        // Gives callers a read-only view, and null rather than an empty list when no message was
        // ever stored.
        if (requestMessages != null) {
            return Collections.unmodifiableList(requestMessages);
        }

        return null;
    }

    /**
     * Appends to the end, creating the list on first use.
     */
    public void addRequestMessage(String message) {
        if (requestMessages == null) {
            requestMessages = new ArrayList<>();
        }

        requestMessages.add(message);
    }

    /**
     * Replaces only the first message and keeps any later ones, e.g. ["a","b"] becomes ["c","b"]
     * for "c"; on an empty list it adds the message instead.
     */
    public void setRequestMessage(String message) {
        if (requestMessages == null) {
            requestMessages = new ArrayList<>();
        }

        if (requestMessages.isEmpty()) {
            requestMessages.add(message);
            return;
        }

        requestMessages.set(0, message);
    }

    @Override
    public GrpcResponse getResponse() {
        return response;
    }


    @Override
    public WsdlMessageAssertion importAssertion(WsdlMessageAssertion source, boolean overwrite, boolean createCopy, String newName) {
        return assertionsSupport.importAssertion(source, overwrite, createCopy, newName);
    }

    public void setResponse(GrpcResponse response) {
        // The old value is captured before assignment so the change event can carry both the old
        // and the new response.
        GrpcResponse oldResponse = this.response;
        this.response = response;
        notifyPropertyChanged(RESPONSE_PROPERTY, oldResponse, response);
    }

    @Override
    public void setEndpoint(String endpoint) {
        ((ApiConnection) getTestStep()).setEndpoint(endpoint);
    }

    @Override
    public String getEndpoint() {
        return ((ApiConnection) getTestStep()).getEndpoint();
    }

    @Override
    public Operation getOperation() {
        return ((ApiConnection) getTestStep()).getOperation();
    }

    @Override
    public TestAssertion insertAssertion(TestAssertion assertion, int ix) {
        return assertionsSupport.insertAssertion(assertion, ix);
    }

    @Override
    public String getRequestContent() {
        // Returns the first message as the content, or null when there are none.
        if (requestMessages != null && !requestMessages.isEmpty()) {
            return requestMessages.get(0);
        }
        return null;
    }

    @Override
    public GrpcSubmit submit(SubmitContext submitContext, boolean async) throws Request.SubmitException, MissedEndpointException, IncorrectEndpointException {
        // Validation runs outside the try block, so endpoint problems surface as their own
        // exception types and are not wrapped.
        checkEndpoint(submitContext);
        try {
            return new GrpcSubmit(this, submitContext, RequestTransportRegistry.getTransport("grpc"), async);
        } catch (Exception ex) {
            throw new Request.SubmitException(ex.toString());
        }
    }

    protected void checkEndpoint(SubmitContext submitContext) throws MissedEndpointException, IncorrectEndpointException {
        // Property expressions are resolved against the submit context first, so the check sees
        // the endpoint as it will actually be used.
        String originEndpoint = PropertyExpander.expandProperties(submitContext, getEndpoint());
        EndpointUtil.checkGrpcEndpoint(this, originEndpoint);
    }
}
