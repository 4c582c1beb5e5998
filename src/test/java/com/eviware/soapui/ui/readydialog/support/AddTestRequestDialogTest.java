/*
 * Tests the dialogs used to pick an item to add as a test request: which project tree nodes the
 * GraphQL, gRPC and REST dialogs each show, and at which level OK becomes enabled. Before each
 * test a project is built with one imported gRPC service, a GraphQL service "Shop" with a query
 * that has one request and a mutation without one, a REST service "Api" with nested resources and
 * methods, and a REST service "Empty" with a resource but no method. Dialogs are built and their
 * trees and buttons read on the Swing event thread through onEdt.
 */
package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.config.GraphQLOperationConfig;
import com.eviware.soapui.config.GraphQLOperationGroupEnumConfig;
import com.eviware.soapui.config.GraphQLServiceConfig;
import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.grpc.support.GrpcApiImporter;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import grpcstub.GrpcStubServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import static com.eviware.soapui.SwingTestSupport.button;
import static com.eviware.soapui.SwingTestSupport.click;
import static com.eviware.soapui.SwingTestSupport.find;
import static com.eviware.soapui.SwingTestSupport.onEdt;
import static com.eviware.soapui.SwingTestSupport.waitForDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AddTestRequestDialogTest {
    private final WsdlProject project = new WsdlProject();
    private GrpcService greeter;
    private GraphQLService shop;
    private RestService rest;

    @BeforeEach
    void createProject() throws Exception {
        // Imports the stub server's proto and keeps the first service created from it.
        greeter = new GrpcApiImporter(project).importGrpc(GrpcStubServer.PROTO.toString())[0];

        // The GraphQL service is built straight from its config type and then added to the project
        // as an interface.
        GraphQLServiceConfig graphQL = (GraphQLServiceConfig) project.getConfig().addNewInterface().changeType(GraphQLServiceConfig.type);
        graphQL.setType("graphql");
        graphQL.setName("Shop");
        GraphQLOperationConfig users = graphQL.addNewOperation();
        users.setName("users");
        users.setType(GraphQLOperationGroupEnumConfig.QUERY);
        users.addNewRequest().setName("All users");
        // createUser is a mutation with no request; the mutation dialog is expected to list
        // nothing at all.
        GraphQLOperationConfig createUser = graphQL.addNewOperation();
        createUser.setName("createUser");
        createUser.setType(GraphQLOperationGroupEnumConfig.MUTATION);
        shop = (GraphQLService) project.addNewInterface(graphQL);

        // "Api" has /users with a GET method and, nested under it, /users/{id} with a DELETE
        // method.
        RestServiceConfig api = (RestServiceConfig) project.getConfig().addNewInterface().changeType(RestServiceConfig.type);
        api.setType("rest");
        api.setName("Api");
        api.addNewResource().setName("/users");
        api.getResourceArray(0).addNewMethod().setName("GET");
        api.getResourceArray(0).addNewResource().setName("/users/{id}");
        api.getResourceArray(0).getResourceArray(0).addNewMethod().setName("DELETE");
        rest = (RestService) project.addNewInterface(api);
        // "Empty" has a resource but no method, so the REST dialog is expected to leave it out.
        RestServiceConfig empty = (RestServiceConfig) project.getConfig().addNewInterface().changeType(RestServiceConfig.type);
        empty.setType("rest");
        empty.setName("Empty");
        empty.addNewResource().setName("/nothing");
        project.addNewInterface(empty);
    }

    /**
     * Lists the names of the tree nodes in preorder, reading the tree on the event thread.
     */
    private static List<String> shown(AddTestRequestDialog dialog) throws Exception {
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            JTree tree = find(dialog.getContentPane(), JTree.class).get(0);
            Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
            // Drops the root so the list starts at the first shown item.
            nodes.nextElement();
            while (nodes.hasMoreElements()) {
                names.add(((ModelItem) ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject()).getName());
            }
            return names;
        });
    }

    @Test
    void graphQLFilterShowsOperationsOfTheTypeInNonEmptyGroups() throws Exception {
        AddGraphQLTestRequestDialog queries = onEdt(() -> new AddGraphQLTestRequestDialog(project, "query"));
        assertEquals("Add GraphQL Query Request to Test Case", queries.getTitle());
        // The query dialog shows the service, its "Queries" group, the users operation and its
        // request.
        assertEquals(List.of("Shop", "Queries", "users", "All users"), shown(queries));

        assertEquals(List.of(), shown(onEdt(() -> new AddGraphQLTestRequestDialog(project, "mutation"))));
    }

    @Test
    void grpcFilterShowsMethodsOfTheSelectedMethodsType() throws Exception {
        // Only the method matching the type of the given method is listed, so SayHello and
        // SayHellos give different trees; each name appears twice in the preorder list.
        assertEquals(List.of("helloworld", "Greeter", "SayHello", "SayHello"),
                shown(onEdt(() -> new AddGrpcMethodDialog("Add", "Choose", project, greeter.getMethodByName("SayHello")))));
        assertEquals(List.of("helloworld", "Greeter", "SayHellos", "SayHellos"),
                shown(onEdt(() -> new AddGrpcMethodDialog("Add", "Choose", project, greeter.getMethodByName("SayHellos")))));
    }

    @Test
    void restFilterHidesServicesAndResourcesWithoutMethods() throws Exception {
        // The expected list has no "Empty" and no "/nothing", since neither contains a method.
        assertEquals(List.of("Api", "/users", "GET", "/users/{id}", "DELETE"), shown(onEdt(() -> new AddRestMethodDialog("Add", "Choose", project))));
    }

    @Test
    void okTakesOnlyAnItemAtTheMethodLevel() throws Exception {
        GrpcMethod sayHello = greeter.getMethodByName("SayHello");
        CountDownLatch closed = new CountDownLatch(1);
        AddGrpcMethodDialog[] dialog = new AddGrpcMethodDialog[1];
        // The dialog is built and shown in a later event-thread task; the latch counts down once
        // setVisible(true) returns.
        SwingUtilities.invokeLater(() -> {
            dialog[0] = new AddGrpcMethodDialog("Add gRPC Request", "Choose", project, sayHello);
            dialog[0].setVisible(true);
            closed.countDown();
        });
        // Waits until a dialog with this title is showing so its buttons can be read.
        JDialog shown = waitForDialog("Add gRPC Request");

        // The method passed to the constructor is selected at first, so OK starts enabled.
        assertTrue(onEdt(() -> button(shown, "OK").isEnabled()));
        onEdt(() -> {
            // Selecting the service, one level above a method, is expected to disable OK.
            dialog[0].setSelection(greeter);
            return null;
        });
        assertFalse(onEdt(() -> button(shown, "OK").isEnabled()));
        onEdt(() -> {
            dialog[0].setSelection(sayHello);
            return null;
        });
        click(button(shown, "OK"));

        assertTrue(closed.await(10, TimeUnit.SECONDS));
        // After OK the dialog is expected to report the method selected last.
        assertSame(sayHello, dialog[0].getSelectedModelItem());
    }

    @Test
    void okTakesOnlyAGraphQLOperationAndARestMethodAtAnyDepth() throws Exception {
        GraphQLOperation users = shop.getOperationList().get(0);
        AddGraphQLTestRequestDialog queries = onEdt(() -> new AddGraphQLTestRequestDialog(project, "query"));
        // Nothing, service, group and request are expected to leave OK disabled; only the
        // operation enables it.
        assertEquals(List.of(false, false, false, true, false),
                okEnabled(queries, null, shop, shop.getQueriesGroup(), users, users.getChildren().get(0)));

        RestResource usersResource = rest.getResourceList().get(0);
        RestResource user = (RestResource) usersResource.getChildren().get(1);
        AddRestMethodDialog methods = onEdt(() -> new AddRestMethodDialog("Add", "Choose", project));
        // Only the GET and DELETE methods enable OK, although they sit at different depths; the
        // service and both resources do not.
        assertEquals(List.of(false, false, true, false, true),
                okEnabled(methods, rest, usersResource, usersResource.getChildren().get(0), user, user.getChildren().get(0)));
        // DELETE, selected last by okEnabled, is what OK takes.
        click(button(methods, "OK"));
        assertSame(user.getChildren().get(0), methods.getSelectedModelItem());
    }

    /**
     * Selects each item in turn (null: none yet) and tells whether OK is enabled on it.
     */
    private static List<Boolean> okEnabled(AddTestRequestDialog dialog, ModelItem... items) throws Exception {
        // A null item skips setSelection, so it reports OK before anything is chosen only when it
        // comes first.
        return onEdt(() -> {
            List<Boolean> enabled = new ArrayList<>();
            for (ModelItem item : items) {
                if (item != null) {
                    dialog.setSelection(item);
                }
                enabled.add(button(dialog, "OK").isEnabled());
            }
            return enabled;
        });
    }
}
