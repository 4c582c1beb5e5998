/*
 * Drives the Kafka add-channel and rename actions from the test thread. The action runs on the
 * Swing event thread, the test waits for its dialog, types and clicks through SwingTestSupport,
 * and then waits on a latch for the action to return. Each test gets a new project holding one
 * service with the channel payments. TestDialogs records error messages and prompts, supplies
 * queued prompt answers, and is closed after each test.
 */
package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.TestDialogs;
import com.eviware.soapui.support.action.SoapUIAction;
import com.welvitro.ready.core.Registries;
import com.welvitro.soapui.ui.components.textfield.TextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import static com.eviware.soapui.SwingTestSupport.button;
import static com.eviware.soapui.SwingTestSupport.click;
import static com.eviware.soapui.SwingTestSupport.find;
import static com.eviware.soapui.SwingTestSupport.onEdt;
import static com.eviware.soapui.SwingTestSupport.waitForDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class KafkaActionsTest {
    private final TestDialogs dialogs = TestDialogs.install();
    private final WsdlProject project = new WsdlProject();
    private final MessageDrivenService service = KafkaTestProjects.addService(project, "payments");

    @AfterEach
    void restoreDialogs() {
        dialogs.close();
    }

    /**
     * invokeLater, rather than invokeAndWait, leaves the test thread free to find and click the
     * dialog while perform is still running. The latch is counted down only after perform returns.
     */
    @SuppressWarnings("unchecked")
    private <T> CountDownLatch performLater(String actionId, T target) {
        SoapUIAction<T> action = Registries.getActionRegistry().getAction(actionId);
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            action.perform(target, null);
            done.countDown();
        });
        return done;
    }

    @Test
    void addChannelCreatesTheNamedChannelsWithTheCheckedOperations() throws Exception {
        CountDownLatch done = performLater("AddChannelKafkaServiceAction", service);
        JDialog dialog = waitForDialog("Add Channel");

        // Two added rows, then removal of the last row through the last button carrying the given
        // character. The dialog must end with two name fields, which means it starts with one: 1 +
        // 2 - 1 = 2.
        click(button(dialog, "Add Another"));
        click(button(dialog, "Add Another"));
        click(find(dialog, AbstractButton.class).stream().filter(b -> "\u00D7".equals(b.getText())).reduce((a, b) -> b).get());
        List<TextField> fields = onEdt(() -> find(dialog, TextField.class));
        assertEquals(2, fields.size());
        onEdt(() -> {
            fields.get(0).setText("orders");
            // The spaces around refunds are dropped, since the channel is later found under the
            // name refunds.
            fields.get(1).setText(" refunds ");
            return null;
        });
        click(find(dialog, JCheckBox.class).get(0));
        click(find(dialog, JCheckBox.class).get(3));
        click(find(dialog, JCheckBox.class).get(2));
        click(button(dialog, "OK"));

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("Publish"), service.getChannel("orders").getOperationList().stream().map(o -> o.getName()).toList());
        // Subscribe comes before Publish, the same order MessageDrivenChannelTest requires.
        assertEquals(List.of("Subscribe", "Publish"), service.getChannel("refunds").getOperationList().stream().map(o -> o.getName()).toList());
        assertEquals(List.of(), dialogs.errors);
    }

    @Test
    void invalidNameIsRefusedAndCancelChangesNothing() throws Exception {
        CountDownLatch done = performLater("AddChannelKafkaServiceAction", service);
        JDialog dialog = waitForDialog("Add Channel");

        onEdt(() -> {
            find(dialog, TextField.class).get(0).setText("bad name");
            return null;
        });
        // Each refused OK records one error and leaves the dialog open. The second refusal is for
        // a name the service already has.
        click(button(dialog, "OK"));
        assertTrue(dialog.isShowing());
        onEdt(() -> {
            find(dialog, TextField.class).get(0).setText("payments");
            return null;
        });
        click(button(dialog, "OK"));
        click(button(dialog, "Cancel"));

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("Channel name \"bad name\" is invalid", "Channel \"payments\" already exists"), dialogs.errors);
        // The service still has only the payments entry from setup, so Cancel added no channel.
        assertEquals(1, service.getOperationList().size());
    }

    @Test
    void renamePromptsUntilTheNameIsNew() throws Exception {
        service.createChannel("orders");
        MessageDrivenChannel orders = service.getChannel("orders");
        // The first answer is already taken, so the name must be asked for again. The second
        // answer is new, so exactly two questions are asked.
        dialogs.promptAnswers.addAll(List.of("payments", "orders-v2"));

        assertTrue(performLater("RenameKafkaChannelAction", orders).await(10, TimeUnit.SECONDS));

        assertEquals("orders-v2", orders.getName());
        assertEquals(2, dialogs.questions.size());
    }

    @Test
    void renameKeepsTheNameOnEmptyAnswerOrOldName() throws Exception {
        MessageDrivenChannel payments = service.getChannel("payments");
        // Each rename runs to the end before the next answer is queued, so each run reads only its
        // own answer.
        dialogs.promptAnswers.add("");
        assertTrue(performLater("RenameKafkaChannelAction", payments).await(10, TimeUnit.SECONDS));
        dialogs.promptAnswers.add("payments");
        assertTrue(performLater("RenameKafkaChannelAction", payments).await(10, TimeUnit.SECONDS));

        assertEquals("payments", payments.getName());
    }
}
