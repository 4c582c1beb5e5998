/*
 * Builds and shows a modal dialog with the interface names on the left and, on the right, the
 * profile table, the add, rename and remove buttons, and an OAuth 2.0 form. The two setters must
 * be called before perform, and their values stay set for later calls. The buttons never touch the
 * table: they change the repository, and a repository listener rebuilds the table. That listener
 * is registered only while the dialog is open. Each form field listens to the table selection to
 * show the selected profile's value, and writes each edit back through its setter.
 */
package com.eviware.soapui.ready.actions;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.AuthRepository.AuthRepositoryListener;
import com.eviware.soapui.impl.AuthRepository.Impl.SimpleHeaderCellRenderer;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

/**
 * Opens the auth manager on the project's auth profiles, with the holder and the profile set
 * beforehand selected. Profiles are added, renamed and removed through the auth repository, and the
 * fields of an OAuth 2.0 profile are edited in place.
 */
@ActionConfiguration(targetType = WsdlProject.class)
public class ConfigurableAuthManagerAction extends AbstractSoapUIAction<WsdlProject> {
    /**
     * Used as the dialog title and as the title of the name prompts.
     */
    public static final String TITLE = "Auth Manager";

    /**
     * Interface name preselected in the left list; null or a name no interface has leaves nothing
     * selected.
     */
    private String holderNameToSelect;
    /**
     * Profile selected when the table is first filled; null or a name without a profile leaves no
     * row selected.
     */
    private String profileNameToSelect;

    public ConfigurableAuthManagerAction() {
        super(TITLE, "Manages the project's auth profiles");
    }

    public void setHolderNameToSelect(String holderNameToSelect) {
        this.holderNameToSelect = holderNameToSelect;
    }

    public void setProfileNameToSelect(String profileNameToSelect) {
        this.profileNameToSelect = profileNameToSelect;
    }

    @Override
    public void perform(WsdlProject project, Object param) {
        // One entry per interface, in the project's order; only the name is kept.
        JList<String> holders = new JList<>(project.getInterfaceList().stream().map(Interface::getName).toArray(String[]::new));
        holders.setSelectedValue(holderNameToSelect, true);

        AuthRepository repository = project.getAuthRepository();
        // Cells are read-only, so profiles change only through the buttons and the form, never by
        // editing the table.
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Profile", "Type"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JTable profiles = new JTable(model);
        profiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        SimpleHeaderCellRenderer headerRenderer = new SimpleHeaderCellRenderer();
        headerRenderer.setHeight(SimpleHeaderCellRenderer.PREFERRED_HEIGHT);
        profiles.getTableHeader().setDefaultRenderer(headerRenderer);

        // Zero rows and two columns lets the grid grow one row per field, with the label on the
        // left and the text field on the right.
        JPanel oAuthForm = new JPanel(new GridLayout(0, 2, 4, 4));
        oAuthForm.setBorder(BorderFactory.createTitledBorder("OAuth 2.0"));
        // Each field adds its own selection listener to the table, so the fields must be added
        // before showEntries selects the preselected row, or they would not show its values.
        addOAuthField(oAuthForm, profiles, repository, "Access Token", AuthEntries.OAuth20AuthEntry::getAccessToken,
                AuthEntries.OAuth20AuthEntry::setAccessToken);
        addOAuthField(oAuthForm, profiles, repository, "Refresh Token", AuthEntries.OAuth20AuthEntry::getRefreshToken,
                AuthEntries.OAuth20AuthEntry::setRefreshToken);
        addOAuthField(oAuthForm, profiles, repository, "Access Token Endpoint", AuthEntries.OAuth20AuthEntry::getAccessTokenEndpoint,
                AuthEntries.OAuth20AuthEntry::setAccessTokenEndpoint);
        addOAuthField(oAuthForm, profiles, repository, "Client ID", AuthEntries.OAuth20AuthEntry::getClientId,
                AuthEntries.OAuth20AuthEntry::setClientId);
        addOAuthField(oAuthForm, profiles, repository, "Client Secret", AuthEntries.OAuth20AuthEntry::getClientSecret,
                AuthEntries.OAuth20AuthEntry::setClientSecret);
        // Selecting profileNameToSelect here fires the field listeners added above.
        showEntries(repository, profiles, profileNameToSelect);

        // Only these two types can be chosen for a new profile.
        JComboBox<AuthEntryTypeConfig.Enum> types = new JComboBox<>(new AuthEntryTypeConfig.Enum[] {AuthEntryTypeConfig.O_AUTH_2_0, AuthEntryTypeConfig.BASIC});
        JButton addButton = new JButton("Add...");
        addButton.addActionListener(e -> {
            // With an empty current name, an empty answer is caught by the emptiness check before
            // the unchanged-name check, so it gets a message rather than silence.
            String name = askName(repository, "Name of the new profile:", "");
            if (name != null) {
                // The table then updates through entryAdded, which also selects the new profile.
                repository.createEntry((AuthEntryTypeConfig.Enum) types.getSelectedItem(), name);
            }
        });
        JButton renameButton = new JButton("Rename...");
        renameButton.addActionListener(e -> {
            String selected = getSelectedName(profiles);
            // Without a selected row no prompt appears; the prompt starts at the current name, so
            // confirming it unchanged yields null and nothing is renamed.
            String name = selected == null ? null : askName(repository, "New name of the profile:", selected);
            if (name != null) {
                repository.renameEntry(selected, name);
            }
        });
        JButton removeButton = new JButton("Remove");
        removeButton.addActionListener(e -> {
            // Removal is not confirmed; the listener then rebuilds the table with no row selected.
            String selected = getSelectedName(profiles);
            if (selected != null) {
                repository.removeEntry(selected);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(types);
        buttons.add(addButton);
        buttons.add(renameButton);
        buttons.add(removeButton);

        JPanel profilesPanel = new JPanel(new BorderLayout());
        profilesPanel.add(buttons, BorderLayout.NORTH);
        profilesPanel.add(new JScrollPane(profiles), BorderLayout.CENTER);
        profilesPanel.add(oAuthForm, BorderLayout.SOUTH);

        // The table follows the repository while the dialog is open, whoever changes it.
        AuthRepositoryListener tableUpdater = new AuthRepositoryListener() {
            @Override
            public void entryAdded(AuthEntries.BaseAuthEntry entry) {
                // Selecting the new entry makes the form show its fields at once.
                showEntries(repository, profiles, entry.getName());
            }

            @Override
            public void entryRemoved(String entryName) {
                // The removed name is gone, so nothing is reselected.
                showEntries(repository, profiles, null);
            }

            @Override
            public void entryRenamed(String oldName, String newName) {
                // The renamed profile stays selected under its new name.
                showEntries(repository, profiles, newName);
            }
        };

        // A new dialog on each call; DISPOSE_ON_CLOSE frees it when the user closes it.
        JDialog dialog = new JDialog();
        dialog.setTitle(TITLE);
        // Modal, so setVisible below blocks until the dialog closes.
        dialog.setModal(true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(holders), profilesPanel),
                BorderLayout.CENTER);
        dialog.setSize(700, 500);
        dialog.setLocationRelativeTo(null);
        // Added just before showing and removed once the modal setVisible returns, so the
        // repository updates this table only while the dialog is open.
        repository.addListener(tableUpdater);
        dialog.setVisible(true);
        repository.removeListener(tableUpdater);
    }

    /**
     * Rebuilds every row from the repository's entry list in its order and selects the row whose
     * name equals nameToSelect; with null or an unknown name no row is selected. Example: entries
     * A, B, C and name B select row 1.
     */
    private static void showEntries(AuthRepository repository, JTable profiles, String nameToSelect) {
        DefaultTableModel model = (DefaultTableModel) profiles.getModel();
        // Removing all rows also drops the old selection.
        model.setRowCount(0);
        for (AuthEntries.BaseAuthEntry entry : repository.getEntryList()) {
            model.addRow(new Object[] {entry.getName(), entry.getType()});
            if (entry.getName().equals(nameToSelect)) {
                // The row just added is the last one, at index getRowCount() - 1.
                profiles.setRowSelectionInterval(model.getRowCount() - 1, model.getRowCount() - 1);
            }
        }
    }

    private static String getSelectedName(JTable profiles) {
        int row = profiles.getSelectedRow();
        // getSelectedRow gives -1 when no row is selected; otherwise column 0 holds the profile
        // name.
        return row < 0 ? null : (String) profiles.getValueAt(row, 0);
    }

    /**
     * Asks for a profile name; null when the user cancels, keeps the current name, or gives an empty
     * name or one already used, which is refused with a message.
     */
    private static String askName(AuthRepository repository, String question, String currentName) {
        String name = UISupport.prompt(question, TITLE, currentName);
        if (name == null) {
            return null;
        }
        // trim() is used only for this check, so a name with surrounding spaces is returned as
        // typed.
        if (name.trim().isEmpty()) {
            UISupport.showErrorMessage("The profile name must not be empty.");
            return null;
        }
        // Checked after emptiness, so an unchanged name gives null without a message.
        if (name.equals(currentName)) {
            return null;
        }
        // Whether the name is taken is decided by the repository's getEntry.
        if (repository.getEntry(name) != null) {
            UISupport.showErrorMessage("A profile named \"" + name + "\" already exists.");
            return null;
        }
        return name;
    }

    /**
     * A field of the selected OAuth 2.0 profile: it shows the profile's value and each edit is stored
     * in the profile. It is disabled while no OAuth 2.0 profile is selected.
     */
    private static void addOAuthField(JPanel form, JTable profiles, AuthRepository repository, String label,
                                      Function<AuthEntries.OAuth20AuthEntry, String> getter,
                                      BiConsumer<AuthEntries.OAuth20AuthEntry, String> setter) {
        JTextField field = new JTextField();
        field.setName(label);
        // Stays disabled until a selection event shows an OAuth 2.0 profile.
        field.setEnabled(false);
        form.add(new JLabel(label));
        form.add(field);
        // Runs on every selection change, including those caused by showEntries rebuilding the
        // table.
        profiles.getSelectionModel().addListSelectionListener(e -> {
            AuthEntries.BaseAuthEntry entry = repository.getEntry(getSelectedName(profiles));
            // instanceof is false for null, so no selection or a profile of another type disables
            // the field.
            field.setEnabled(entry instanceof AuthEntries.OAuth20AuthEntry);
            // A null value from the getter leaves the field empty, since setText(null) only
            // deletes the old text.
            field.setText(field.isEnabled() ? getter.apply((AuthEntries.OAuth20AuthEntry) entry) : "");
        });
        // All three document events go to store(), so typing, deleting and attribute changes are
        // handled alike.
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                store();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                store();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                store();
            }

            // Only a real change is stored, so showing a profile leaves an unset value unset.
            private void store() {
                AuthEntries.BaseAuthEntry entry = repository.getEntry(getSelectedName(profiles));
                // The stored value is mapped from null to empty before comparing: a null token
                // with an empty field writes nothing, while the text xyz writes xyz; instanceof
                // also guards the cast when no OAuth 2.0 profile is selected.
                if (entry instanceof AuthEntries.OAuth20AuthEntry
                        && !field.getText().equals(StringUtils.toStringOrEmpty(getter.apply((AuthEntries.OAuth20AuthEntry) entry)))) {
                    setter.accept((AuthEntries.OAuth20AuthEntry) entry, field.getText());
                }
            }
        });
    }
}
