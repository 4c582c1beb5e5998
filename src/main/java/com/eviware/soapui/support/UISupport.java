package com.eviware.soapui.support;

import com.welvitro.ready.util.ReadyTools;

import javax.swing.JOptionPane;

/**
 * Talks to the user through one set of dialogs: Swing dialogs unless another set is put in place.
 */
public class UISupport {
    /**
     * The questions and messages the program puts to the user.
     */
    public interface Dialogs {
        void showErrorMessage(String message);

        boolean confirm(String question, String title);

        /**
         * The answer, or null when the user cancels.
         */
        String prompt(String question, String title, String value);
    }

    /**
     * Every static helper goes through the set held here. setDialogs replaces it.
     */
    private static Dialogs dialogs = new SwingDialogs();

    public static Dialogs getDialogs() {
        return dialogs;
    }

    /**
     * Later calls use the new set. A null set makes the helpers throw NullPointerException.
     */
    public static void setDialogs(Dialogs dialogs) {
        UISupport.dialogs = dialogs;
    }

    public static void showErrorMessage(String message) {
        dialogs.showErrorMessage(message);
    }

    public static String prompt(String question, String title, String value) {
        return dialogs.prompt(question, title, value);
    }

    public static boolean isMac() {
        return ReadyTools.isMac();
    }

    private static class SwingDialogs implements Dialogs {
        @Override
        public void showErrorMessage(String message) {
            // With a null parent, the dialog is centered on the screen.
            JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
        }

        @Override
        public boolean confirm(String question, String title) {
            return JOptionPane.showConfirmDialog(null, question, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
        }

        @Override
        public String prompt(String question, String title, String value) {
            // There is no choice list, so the user types freely, starting from value. Cancel gives
            // null.
            return (String) JOptionPane.showInputDialog(null, question, title, JOptionPane.QUESTION_MESSAGE, null, null, value);
        }
    }
}
