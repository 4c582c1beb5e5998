/*
 * A project's interfaces and test cases are built from its config at construction, each interface
 * by its declared type. New test cases get their config element first and are then wrapped, while
 * addNewInterface expects the config to be in place already. Lists are handed out as copies. The
 * WSS and Kafka settings containers are created in the config only when they are first needed.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.GraphQLServiceConfig;
import com.eviware.soapui.config.GrpcServiceConfig;
import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.MessageDrivenServiceConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.support.wss.WssContainer;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;

import java.util.ArrayList;
import java.util.List;

/**
 * A project: its APIs and settings, all kept in one ProjectConfig.
 */
public class WsdlProject extends AbstractWsdlModelItem<ProjectConfig> {
    /**
     * Fired by addNewInterface with a null old value and the new interface as the new value.
     */
    public static final String INTERFACE_ADDED_PROPERTY = "interfaceAdded";

    /**
     * In config order for the interfaces present at construction, then in the order they are
     * added.
     */
    private final List<Interface> interfaces = new ArrayList<>();
    private final List<WsdlTestCase> testCases = new ArrayList<>();
    private final AuthRepository authRepository;

    public WsdlProject() {
        // Starts from an empty ProjectConfig made by its factory.
        this(ProjectConfig.Factory.newInstance());
    }

    public WsdlProject(ProjectConfig config) {
        // No parent, since the project is the top of the model tree.
        super(config, null, "/project.svg");
        authRepository = new AuthRepository(config);
        // An interface config of unknown type throws IllegalArgumentException from
        // createInterface, which makes the whole construction fail.
        for (InterfaceConfig interfaceConfig : config.getInterfaceList()) {
            interfaces.add(createInterface(interfaceConfig));
        }
        for (TestCaseConfig testCaseConfig : config.getTestCaseList()) {
            testCases.add(new WsdlTestCase(this, testCaseConfig));
        }
    }

    public AuthRepository getAuthRepository() {
        return authRepository;
    }

    public WssContainer getWssContainer() {
        // Creates the container element on first use. Each call returns a new WssContainer over
        // the same config element.
        if (!getConfig().isSetWssContainer()) {
            getConfig().addNewWssContainer();
        }
        return new WssContainer(getConfig().getWssContainer());
    }

    public List<Interface> getInterfaceList() {
        // A copy, so callers cannot add or remove the project's interfaces through it.
        return new ArrayList<>(interfaces);
    }

    public void ensureKafkaConnectionSettingsContainerPresent() {
        // Adds the element only when it is absent, so repeated calls keep a single container.
        if (!getConfig().isSetKafkaConnectionSettingsContainer()) {
            getConfig().addNewKafkaConnectionSettingsContainer();
        }
    }

    public List<WsdlTestCase> getTestCaseList() {
        return new ArrayList<>(testCases);
    }

    public WsdlTestCase addNewTestCase(String name) {
        // The config element is appended to the project's config before the test case wraps it.
        TestCaseConfig config = getConfig().addNewTestCase();
        config.setName(name);
        WsdlTestCase testCase = new WsdlTestCase(this, config);
        testCases.add(testCase);
        return testCase;
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        // Interfaces come first, then test cases, each in their own list order.
        List<ModelItem> children = new ArrayList<>(interfaces);
        children.addAll(testCases);
        return children;
    }

    /**
     * Builds the interface that the config's type names and adds it to the project; the config must
     * already be one of the project's interface configs.
     */
    public Interface addNewInterface(InterfaceConfig config) {
        Interface iface = createInterface(config);
        interfaces.add(iface);
        notifyPropertyChanged(INTERFACE_ADDED_PROPERTY, null, iface);
        return iface;
    }

    private Interface createInterface(InterfaceConfig config) {
        // String.valueOf turns a null type into "null", which reaches default instead of throwing
        // a NullPointerException in the switch. The message then reads "Unknown interface type
        // null".
        switch (String.valueOf(config.getType())) {
            case GrpcService.TYPE:
                return new GrpcService(this, (GrpcServiceConfig) config);
            case MessageDrivenService.TYPE:
                return new MessageDrivenService(this, (MessageDrivenServiceConfig) config);
            case GraphQLService.TYPE:
                return new GraphQLService(this, (GraphQLServiceConfig) config);
            case RestService.TYPE:
                return new RestService(this, (RestServiceConfig) config);
            default:
                throw new IllegalArgumentException("Unknown interface type " + config.getType());
        }
    }
}
