/*
 * Runs one gRPC call as a test step whose state lives in its GrpcTestStepConfig: endpoint, API and
 * method names, request messages, assertions and auth environment spec. The constructor wires an
 * assertion store and an auth holder onto that config, seeds a GrpcRequest from the stored
 * messages and then listens to it. When the request reports a new response, each response message
 * is checked against every assertion, and the per-message outcomes feed the step's status. The API
 * and operation are looked up by name in the project on every call.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;
import com.eviware.soapui.config.GrpcTestStepConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolder;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolderConfigAdapter;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcOperation;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.grpc.support.client.ReadyApiGrpcClient;
import com.eviware.soapui.impl.multiconfiguration.AbstractMultiConfigurationTestRequest;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.MultipleMessagesAssertionResult;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A test step that calls one gRPC method, keeping endpoint, API, method, request messages,
 * assertions and auth profile in its config.
 */
public class GrpcRequestTestStep extends MultiConfigurationTestStep {
    public static final String TYPE = "grpcrequest";
    public static final String PROTOCOL_NAME = "gRPC";

    /**
     * Created in the constructor and owned by this step, which listens to it until release.
     */
    private final GrpcRequest request;
    private final AssertionsSupport assertionsSupport;
    /**
     * Holds one status and error array per message of the latest response; it is emptied on each
     * response event.
     */
    private final MultipleMessagesAssertionResult assertionResult = new MultipleMessagesAssertionResult();
    private final AuthProfileHolder authProfileHolder;

    public GrpcRequestTestStep(WsdlTestCase testCase, GrpcTestStepConfig config, boolean forLoadTest) {
        super(testCase, config, true, forLoadTest);
        // Points the assertion store at the config's own assertion list, so adding, inserting or
        // removing an assertion edits the stored step config directly.
        assertionsSupport = new AssertionsSupport(this, new AssertionsSupport.AssertableConfig() {
            @Override
            public List<TestAssertionConfig> getAssertionList() {
                return getStepConfig().getAssertionList();
            }

            @Override
            public TestAssertionConfig insertNewAssertion(int index) {
                return getStepConfig().insertNewAssertion(index);
            }

            @Override
            public void removeAssertion(int index) {
                getStepConfig().removeAssertion(index);
            }
        });
        request = new GrpcRequest(this, assertionsSupport);
        for (String message : config.getRequestMessageList()) {
            // Seeding happens before the listener is registered, so no property change raised
            // while copying the stored messages reaches this step.
            request.addRequestMessage(message);
        }
        request.addPropertyChangeListener(this);
        // Binds the auth profile holder to the config's environment spec element, which the holder
        // reads, creates or unsets through these three methods.
        authProfileHolder = new DefaultAuthProfileHolder<>(this, new DefaultAuthProfileHolderConfigAdapter<GrpcTestStepConfig>(config) {
            @Override
            protected AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec() {
                return getConfig().getEnvironmentSpec();
            }

            @Override
            protected AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec() {
                return getConfig().addNewEnvironmentSpec();
            }

            @Override
            protected void removeEnvironmentSpec() {
                getConfig().unsetEnvironmentSpec();
            }
        });
    }

    private GrpcTestStepConfig getStepConfig() {
        return (GrpcTestStepConfig) getConfig();
    }

    public GrpcRequest getRequest() {
        return request;
    }

    @Override
    public String getProtocolName() {
        return PROTOCOL_NAME;
    }

    @Override
    public void setConfigEndpoint(String value) {
        getStepConfig().setEndpoint(value);
    }

    @Override
    public String getConfigEndpoint() {
        return getStepConfig().getEndpoint();
    }

    @Override
    public String getEndpoint() {
        // There is no separate runtime endpoint; reading always goes to the config.
        return getConfigEndpoint();
    }

    @Override
    public void setEndpoint(String endpoint) {
        // The old value is read before the write so the "endpoint" event carries both values.
        String oldEndpoint = getEndpoint();
        setConfigEndpoint(endpoint);
        notifyPropertyChanged("endpoint", oldEndpoint, endpoint);
    }

    /**
     * Chooses the API and method this step calls, by their names.
     */
    public void setOperation(String serviceName, String methodName) {
        // Only the names are stored and no property change is fired; getInterface and getOperation
        // resolve them again on each call.
        getStepConfig().setService(serviceName);
        getStepConfig().setMethod(methodName);
    }

    /**
     * Keeps the request's messages in the config as they are now.
     */
    public void setRequestMessage(String message) {
        request.setRequestMessage(message);
        // The config array is rebuilt from the request's whole current list, not just the new
        // message, so the stored messages mirror the request after each call.
        getStepConfig().setRequestMessageArray(request.getRequestMessages().toArray(new String[0]));
    }

    /**
     * The operation of the named method of the named API in the project, or null.
     */
    @Override
    public GrpcOperation getOperation() {
        GrpcService service = getInterface();
        // If no API matches, null is returned without looking up the method.
        GrpcMethod method = service == null ? null : service.getMethodByName(getStepConfig().getMethod());
        // The first operation of the named method is the one used.
        return method == null ? null : method.getOperationAt(0);
    }

    @Override
    public GrpcService getInterface() {
        // Takes the first API in project order that is a GrpcService and whose name equals the
        // stored service name exactly, case included; a null stored name matches none.
        for (Interface iface : ModelSupport.getModelItemProject(this).getInterfaceList()) {
            if (iface instanceof GrpcService && iface.getName().equals(getStepConfig().getService())) {
                return (GrpcService) iface;
            }
        }
        return null;
    }

    /**
     * Asserts each message of a new response and keeps the outcome per message.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only response events are handled; every other property change of the request is ignored.
        if (!AbstractMultiConfigurationTestRequest.RESPONSE_PROPERTY.equals(event.getPropertyName())) {
            return;
        }
        // Clearing comes before the null and empty checks, so a missing response or an
        // assertion-free step leaves no stale results from the previous response.
        assertionResult.clear();
        GrpcResponse response = (GrpcResponse) event.getNewValue();
        if (response == null || assertionsSupport.getAssertionCount() == 0) {
            return;
        }
        for (String message : response.getMessages()) {
            // A message starts VALID and turns FAILED if any assertion returns FAILED; other
            // statuses leave it VALID, and the errors of every failing assertion are kept. For
            // example, with two messages and three assertions where only the second fails, on
            // message two, the result holds VALID with no errors, then FAILED with that
            // assertion's errors.
            AssertionStatus status = AssertionStatus.VALID;
            List<AssertionError> errors = new ArrayList<>();
            for (int i = 0; i < assertionsSupport.getAssertionCount(); i++) {
                WsdlMessageAssertion assertion = assertionsSupport.getAssertionAt(i);
                if (assertion.assertMessage(message) == AssertionStatus.FAILED) {
                    status = AssertionStatus.FAILED;
                    errors.addAll(List.of(assertion.getErrors()));
                }
            }
            // Results are added in response message order, so entry n belongs to message n.
            assertionResult.add(status, errors.toArray(new AssertionError[0]));
        }
    }

    public MultipleMessagesAssertionResult getAssertionResult() {
        return assertionResult;
    }

    @Override
    public AssertionStatus getAssertionStatus() {
        // Reflects only the latest response evaluated by propertyChange.
        return assertionResult.getFinalAssertionStatus();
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
    public TestAssertion addAssertion(String selection) {
        // All assertion methods delegate to the assertion store, which writes through the config
        // adapter set up in the constructor.
        return assertionsSupport.addWsdlAssertion(selection);
    }

    @Override
    public void addAssertionsListener(AssertionsListener listener) {
        assertionsSupport.addAssertionsListener(listener);
    }

    @Override
    public void removeAssertionsListener(AssertionsListener listener) {
        assertionsSupport.removeAssertionsListener(listener);
    }

    @Override
    public int getAssertionCount() {
        return assertionsSupport.getAssertionCount();
    }

    @Override
    public TestAssertion getAssertionAt(int index) {
        return assertionsSupport.getAssertionAt(index);
    }

    @Override
    public void removeAssertion(TestAssertion assertion) {
        assertionsSupport.removeAssertion(assertion);
    }

    /**
     * JSON messages have no XML form.
     */
    @Override
    public String getAssertableContentAsXml() {
        return null;
    }

    @Override
    public String getAssertableContent() {
        // Joins the request's current response one message per line; null when the request holds
        // no response.
        GrpcResponse response = request.getResponse();
        return response == null ? null : response.getContentAsString();
    }

    @Override
    public String getDefaultAssertableContent() {
        return ReadyApiGrpcClient.EMPTY_MESSAGE;
    }

    @Override
    public TestAssertionRegistry.AssertableType getAssertableType() {
        return TestAssertionRegistry.AssertableType.RESPONSE;
    }

    @Override
    public List<TestAssertion> getAssertionList() {
        return assertionsSupport.getAssertionList();
    }

    @Override
    public TestAssertion getAssertionByName(String name) {
        return assertionsSupport.getAssertionByName(name);
    }

    @Override
    public TestAssertion cloneAssertion(TestAssertion source, String name) {
        return assertionsSupport.cloneAssertion(source, name);
    }

    @Override
    public Map<String, TestAssertion> getAssertions() {
        return assertionsSupport.getAssertions();
    }

    @Override
    public TestAssertion moveAssertion(int ix, int offset) {
        return assertionsSupport.moveAssertion(ix, offset);
    }

    @Override
    public void release() {
        // The listener is removed first so no response event reaches the step while its assertion
        // store and auth holder are being released; super runs last.
        request.removePropertyChangeListener(this);
        assertionsSupport.release();
        authProfileHolder.release();
        super.release();
    }
}
