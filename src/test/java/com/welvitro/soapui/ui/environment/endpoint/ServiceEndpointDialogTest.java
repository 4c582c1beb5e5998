/*
 * Drives the real ServiceEndpointDialog through Swing against a project built in createProject.
 * That project holds a gRPC API imported from the stub's proto, one OAuth 2.0 and one BASIC auth
 * entry, a test step calling Greeter.SayHello, and a service config in an environment named
 * Staging. Each test opens the dialog with open() and acts on components found by class and name
 * inside onEdt. It then checks the ServiceEndpointData fields, the project's auth repository and
 * the test step. TestDialogs takes the place of message boxes: confirmations use confirmAnswer,
 * prompts use promptAnswers, and the tests assert on the errors and questions it collects.
 */
package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.grpc.support.GrpcApiImporter;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlSubmitContext;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.ready.actions.ConfigurableAuthManagerAction;
import com.eviware.soapui.support.TestDialogs;
import com.welvitro.ready.ui.SelectedModelItemProvider;
import com.welvitro.soapui.ui.components.combobox.ComboBox;
import com.welvitro.soapui.ui.components.textfield.TextField;
import grpcstub.GrpcStubServer;
import io.grpc.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static com.eviware.soapui.SwingTestSupport.button;
import static com.eviware.soapui.SwingTestSupport.click;
import static com.eviware.soapui.SwingTestSupport.find;
import static com.eviware.soapui.SwingTestSupport.onEdt;
import static com.eviware.soapui.SwingTestSupport.waitForDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServiceEndpointDialogTest {
    /**
     * JUnit creates a new instance for each test method, so each test installs its own
     * TestDialogs, and restoreDialogs closes it afterwards.
     */
    private final TestDialogs dialogs = TestDialogs.install();
    private final WsdlProject project = new WsdlProject();
    private final ServiceEndpointData data = new ServiceEndpointData();
    private GrpcRequestTestStep step;
    /**
     * Counted down once the dialog's setVisible call returns; tests await it as proof that the
     * dialog has closed.
     */
    private CountDownLatch closed;

    @BeforeEach
    void createProject() throws Exception {
        new GrpcApiImporter(project).importGrpc(GrpcStubServer.PROTO.toString());
        // Only Token is an OAuth 2.0 entry; none of the profile lists the tests expect contain
        // Basic1, so they also check that the BASIC entry is not offered for a gRPC service.
        project.getAuthRepository().createEntry(AuthEntryTypeConfig.O_AUTH_2_0, "Token");
        project.getAuthRepository().createEntry(AuthEntryTypeConfig.BASIC, "Basic1");
        WsdlTestCase testCase = project.addNewTestCase("Case");
        step = (GrpcRequestTestStep) testCase.addTestStep(GrpcRequestTestStep.TYPE, "Hello");
        step.setOperation("Greeter", "SayHello");
        // localhost:1 is the old URL that changedUrlMovesTheApisTestStepsThatUsedTheOldOne expects
        // the dialog to replace on this step.
        step.setEndpoint("localhost:1");
        SelectedModelItemProvider.getInstance().setSelectedModelItem(project);
        data.serviceConfig = project.getConfig().addNewEnvironment().addNewService();
        data.serviceConfig.setType(ServiceConfig.Type.G_RPC);
        data.type = ServiceConfig.Type.G_RPC;
        data.environmentName = "Staging";
        data.project = project;
        // Names the environment holding the service Staging, matching data.environmentName, so the
        // dialog opens with an environment chosen and the Authorization tab enabled.
        project.getConfig().getEnvironmentArray(0).setName("Staging");
    }

    @AfterEach
    void restoreDialogs() {
        dialogs.close();
    }

    /**
     * Opens the dialog on the event thread and returns as soon as a window titled Service Endpoint
     * shows. The latch only counts down after setVisible returns, so a later await on closed
     * checks that OK, Cancel or the close box ended the dialog.
     */
    private JDialog open() throws Exception {
        closed = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            new ServiceEndpointDialog("Service Endpoint", data).setVisible(true);
            closed.countDown();
        });
        return waitForDialog("Service Endpoint");
    }

    private static ComboBox<?> combo(JDialog dialog, String name) throws Exception {
        // Picks the first ComboBox whose component name matches; Optional.get throws
        // NoSuchElementException if the dialog has none with that name.
        return onEdt(() -> find(dialog, ComboBox.class).stream().filter(c -> name.equals(c.getName())).findFirst().get());
    }

    private static List<String> items(ComboBox<?> combo) throws Exception {
        return onEdt(() -> {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < combo.getItemCount(); i++) {
                // Compares items by toString, so the separator and the fixed No Authorization and
                // Inherit From Parent entries are checked by their labels.
                items.add(combo.getItemAt(i).toString());
            }
            return items;
        });
    }

    private static void setEndpoint(JDialog dialog, String endpoint) throws Exception {
        onEdt(() -> {
            // Assumes the endpoint field is the first TextField found in the dialog.
            find(dialog, TextField.class).get(0).setText(endpoint);
            return null;
        });
    }

    @Test
    void okStoresTheEndpointAndAppliesTheChosenProfile() throws Exception {
        dialogs.confirmAnswer = true;
        JDialog dialog = open();
        ComboBox<?> profiles = combo(dialog, "Authorization Profile");
        // OAuth profiles come before the dashed separator and the two fixed choices after it;
        // Basic1 is absent.
        assertEquals(List.of("Token", "------------------", "No Authorization", "Inherit From Parent"), items(profiles));
        // Tab index 1 is enabled while Staging is chosen; the No Environment test expects it
        // disabled.
        assertTrue(onEdt(() -> find(dialog, JTabbedPane.class).get(0).isEnabledAt(1)));

        onEdt(() -> {
            profiles.setSelectedIndex(0);
            // An entry created while the dialog is open must appear at once, after Token and
            // before the separator, as the next assertion expects.
            project.getAuthRepository().createEntry(AuthEntryTypeConfig.O_AUTH_2_0, "Another");
            return null;
        });
        assertEquals(List.of("Token", "Another", "------------------", "No Authorization", "Inherit From Parent"), items(profiles));
        setEndpoint(dialog, "localhost:50051");
        click(button(dialog, "OK"));

        assertTrue(closed.await(10, TimeUnit.SECONDS));
        // confirmAnswer is true, so answering yes to this question is what lets Token reach the
        // test step below.
        assertEquals(List.of("Apply the selected profile to all service descendants?"), dialogs.questions);
        // The service takes the imported Greeter service's name even though the test never set it.
        assertEquals("Greeter", data.serviceConfig.getName());
        assertEquals("localhost:50051", data.serviceConfig.getEndpoint().getStringValue());
        assertEquals("Token", data.serviceConfig.getEndpoint().getAuthProfile());
        assertEquals("Token", step.getAuthProfileHolder().getAuthProfile());
        assertTrue(((ServiceEndpointDialog) dialog).isOk());
    }

    @Test
    void closeBoxCancelsTheDialog() throws Exception {
        // With Token stored beforehand, picking index 2 (No Authorization) and then closing the
        // window must leave Token in place.
        data.serviceConfig.addNewEndpoint().setAuthProfile("Token");
        JDialog dialog = open();
        ComboBox<?> profiles = combo(dialog, "Authorization Profile");
        onEdt(() -> {
            profiles.setSelectedIndex(2);
            // WINDOW_CLOSING imitates the title bar close box rather than the Cancel button.
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            return null;
        });

        assertTrue(closed.await(10, TimeUnit.SECONDS));
        assertEquals("Token", data.serviceConfig.getEndpoint().getAuthProfile());
        assertFalse(((ServiceEndpointDialog) dialog).isOk());
    }

    @Test
    void noEnvironmentDisablesAuthorizationAndAnEmptyEndpointIsRefused() throws Exception {
        JDialog dialog = open();

        ComboBox<?> environment = combo(dialog, "Environment");
        onEdt(() -> {
            environment.setSelectedItem("No Environment");
            return null;
        });
        // environmentName is cleared as soon as the combo changes, before any button is pressed.
        assertEquals("", data.environmentName);
        assertFalse(onEdt(() -> find(dialog, JTabbedPane.class).get(0).isEnabledAt(1)));
        // The endpoint field is still empty, so OK is refused with an error and the dialog stays
        // open.
        click(button(dialog, "OK"));
        assertEquals(List.of("The endpoint is invalid."), dialogs.errors);
        assertTrue(dialog.isShowing());
        click(button(dialog, "Cancel"));

        assertTrue(closed.await(10, TimeUnit.SECONDS));
        // Cancel after the refused OK leaves the service config without any endpoint element.
        assertFalse(data.serviceConfig.isSetEndpoint());
    }

    @Test
    void okWithNoEnvironmentStoresAnEmptyEnvironmentName() throws Exception {
        JDialog dialog = open();
        ComboBox<?> environment = combo(dialog, "Environment");
        onEdt(() -> {
            environment.setSelectedItem("No Environment");
            return null;
        });
        setEndpoint(dialog, "localhost:1");
        click(button(dialog, "OK"));

        assertTrue(closed.await(10, TimeUnit.SECONDS));
        assertEquals("", data.environmentName);
    }

    @Test
    void okWithoutAServiceConfigStopsFollowingTheRepository() throws Exception {
        // With no service config the dialog must still accept OK, and afterwards must stop
        // following the auth repository, which adding Late after closing checks.
        data.serviceConfig = null;
        JDialog dialog = open();
        ComboBox<?> profiles = combo(dialog, "Authorization Profile");
        setEndpoint(dialog, "localhost:1");
        click(button(dialog, "OK"));

        assertTrue(closed.await(10, TimeUnit.SECONDS));
        onEdt(() -> project.getAuthRepository().createEntry(AuthEntryTypeConfig.O_AUTH_2_0, "Late"));
        assertFalse(items(profiles).contains("Late"));
    }

    @Test
    void changedUrlMovesTheApisTestStepsThatUsedTheOldOne() throws Exception {
        // In edit mode the old endpoint localhost:1 is known, so only steps using that URL move:
        // step follows to localhost:2 while other, on localhost:9, stays.
        data.editing = true;
        data.serviceConfig.setName("Greeter");
        data.serviceConfig.addNewEndpoint().setStringValue("localhost:1");
        GrpcRequestTestStep other = (GrpcRequestTestStep) project.getTestCaseList().get(0).addTestStep(GrpcRequestTestStep.TYPE, "Other");
        other.setOperation("Greeter", "SayHello");
        other.setEndpoint("localhost:9");
        JDialog dialog = open();

        setEndpoint(dialog, "localhost:2");
        click(button(dialog, "OK"));

        assertTrue(closed.await(10, TimeUnit.SECONDS));
        assertEquals("localhost:2", step.getEndpoint());
        assertEquals("localhost:9", other.getEndpoint());
    }

    @Test
    void configureOpensTheAuthManagerAndCancelRestoresTheProfile() throws Exception {
        data.serviceConfig.setName("Greeter");
        data.serviceConfig.addNewEndpoint().setAuthProfile("Token");
        JDialog dialog = open();

        // Posted with invokeLater, then waitForDialog returns the auth manager window once it
        // shows.
        SwingUtilities.invokeLater(() -> button(dialog, "Configure...").doClick());
        JDialog manager = waitForDialog(ConfigurableAuthManagerAction.TITLE);

        // The manager opens with the service's current profile, Token, selected in the table and
        // the Greeter service selected in the list.
        assertEquals("Token", onEdt(() -> {
            JTable table = find(manager, JTable.class).get(0);
            return table.getValueAt(table.getSelectedRow(), 0);
        }));
        assertEquals("Greeter", onEdt(() -> find(manager, JList.class).get(0).getSelectedValue()));
        onEdt(() -> {
            manager.dispose();
            return null;
        });
        ComboBox<?> profiles = combo(dialog, "Authorization Profile");
        onEdt(() -> {
            profiles.setSelectedIndex(2);
            return null;
        });
        // Choosing No Authorization is written into the endpoint config at once, before OK or
        // Cancel; the Cancel below must put Token back.
        assertEquals("No Authorization", data.serviceConfig.getEndpoint().getAuthProfile());
        onEdt(() -> project.getAuthRepository().createEntry(AuthEntryTypeConfig.O_AUTH_2_0, "Added"));
        click(button(dialog, "Cancel"));

        assertTrue(closed.await(10, TimeUnit.SECONDS));
        assertEquals("Token", data.serviceConfig.getEndpoint().getAuthProfile());
        onEdt(() -> project.getAuthRepository().createEntry(AuthEntryTypeConfig.O_AUTH_2_0, "Late"));
        assertFalse(items(profiles).contains("Late"));
    }

    @Test
    void authManagerEditsTheProfilesTheTabListsAndTheCallUses() throws Exception {
        // Port 0 lets the system choose a free port, read back with getPort; the server rejects
        // calls that lack the bearer token secret.
        Server server = GrpcStubServer.start(0, "secret");
        try {
            dialogs.confirmAnswer = true;
            JDialog dialog = open();
            ComboBox<?> tabProfiles = combo(dialog, "Authorization Profile");
            SwingUtilities.invokeLater(() -> button(dialog, "Configure...").doClick());
            JDialog manager = waitForDialog(ConfigurableAuthManagerAction.TITLE);
            JTable table = onEdt(() -> find(manager, JTable.class).get(0));
            // Answers for the name prompts in order: the empty name and the duplicate Token are
            // refused with errors, Cloud creates an entry, Plain creates the BASIC one and Sky is
            // used for the rename.
            dialogs.promptAnswers.addAll(List.of("", "Token", "Cloud", "Plain", "Sky"));

            click(button(manager, "Add..."));
            click(button(manager, "Add..."));
            assertEquals(List.of("The profile name must not be empty.", "A profile named \"Token\" already exists."), dialogs.errors);
            click(button(manager, "Add..."));
            // Cloud joins the tab's list immediately, after Token.
            assertEquals(List.of("Token", "Cloud", "------------------", "No Authorization", "Inherit From Parent"), items(tabProfiles));
            onEdt(() -> {
                for (JTextField field : find(manager, JTextField.class)) {
                    // Access Token gets secret to match the server's token; every other field gets
                    // its name plus " value", which is checked later on Sky.
                    field.setText(field.getName().equals("Access Token") ? "secret" : field.getName() + " value");
                }
                // The entry-type combo is set to BASIC before the next Add, so Plain is created as
                // BASIC and, like Basic1, never appears in the tab's list.
                find(manager, JComboBox.class).get(0).setSelectedItem(AuthEntryTypeConfig.BASIC);
                return null;
            });
            click(button(manager, "Add..."));
            assertEquals(AuthEntryTypeConfig.BASIC, project.getAuthRepository().getEntry("Plain").getType());
            onEdt(() -> {
                // Row 2 is Cloud, since the table lists Token, Basic1, Cloud and Plain in creation
                // order; renaming it uses the prompt answer Sky.
                table.setRowSelectionInterval(2, 2);
                return null;
            });
            click(button(manager, "Rename..."));
            assertEquals(List.of("Token", "Sky", "------------------", "No Authorization", "Inherit From Parent"), items(tabProfiles));
            onEdt(() -> {
                table.setRowSelectionInterval(0, 0);
                return null;
            });
            // Row 0 is Token; removing it drops it from both the table and the tab's list.
            click(button(manager, "Remove"));
            assertEquals(List.of("Sky", "------------------", "No Authorization", "Inherit From Parent"), items(tabProfiles));
            assertEquals(List.of("Basic1", "Sky", "Plain"), onEdt(() -> List.of(table.getValueAt(0, 0), table.getValueAt(1, 0), table.getValueAt(2, 0))));
            // The cast succeeding shows Sky kept its OAuth 2.0 type and the field values typed
            // earlier, even after the type combo was switched to BASIC.
            AuthEntries.OAuth20AuthEntry sky = (AuthEntries.OAuth20AuthEntry) project.getAuthRepository().getEntry("Sky");
            assertEquals(List.of("Refresh Token value", "Access Token Endpoint value", "Client ID value", "Client Secret value"),
                    List.of(sky.getRefreshToken(), sky.getAccessTokenEndpoint(), sky.getClientId(), sky.getClientSecret()));

            onEdt(() -> {
                manager.dispose();
                // Index 0 is now Sky, whose access token secret is the one the stub server
                // requires.
                tabProfiles.setSelectedIndex(0);
                return null;
            });
            setEndpoint(dialog, "localhost:" + server.getPort());
            click(button(dialog, "OK"));
            assertTrue(closed.await(10, TimeUnit.SECONDS));
            // Points the step at the port the stub server actually bound, so the call below
            // reaches it.
            step.setEndpoint("localhost:" + server.getPort());
            step.setRequestMessage("{\"name\": \"World\"}");

            // FINISHED shows the applied Sky profile sent the bearer token the server checks;
            // without it the server closes the call as UNAUTHENTICATED.
            assertEquals(Submit.Status.FINISHED, step.getRequest().submit(new WsdlSubmitContext(step), false).getStatus());
        } finally {
            // shutdownNow runs in finally, so the port is released even when an assertion fails.
            server.shutdownNow();
        }
    }
}
