/*
 * Test helpers that wait for a showing dialog by title, search a component tree by type, and run
 * work or button clicks on the Swing event thread. Tests use them in that order: wait for the
 * dialog, find its buttons or fields, then click or edit through onEdt.
 */
package com.eviware.soapui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Plays the user's part in Swing tests: finds the open dialog and its components, clicks on the
 * event thread.
 */
public class SwingTestSupport {
    /**
     * Polls up to 200 times with 50 ms pauses, so it gives up after about ten seconds. Only a
     * showing JDialog whose title equals the given one exactly is returned.
     */
    public static JDialog waitForDialog(String title) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No dialog " + title);
    }

    /**
     * Depth-first, so a parent is listed before its own children; root itself is never included.
     */
    public static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Component component : root.getComponents()) {
            if (type.isInstance(component)) {
                result.add(type.cast(component));
            }
            if (component instanceof Container) {
                result.addAll(find((Container) component, type));
            }
        }
        return result;
    }

    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst()
                .orElseThrow(() -> new AssertionError("No button " + text));
    }

    /**
     * Wrapping the callable in a FutureTask brings its result or exception back to the caller, and
     * get rethrows a failure wrapped in ExecutionException. Must not be called on the event thread
     * itself, because invokeAndWait refuses that.
     */
    public static <T> T onEdt(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    public static void click(AbstractButton button) throws Exception {
        onEdt(() -> {
            button.doClick();
            return null;
        });
    }
}
