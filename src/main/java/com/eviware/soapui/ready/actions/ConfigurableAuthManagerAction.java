package com.eviware.soapui.ready.actions;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.Impl.SimpleHeaderCellRenderer;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Opens the auth manager on the project's auth profiles, with the holder and the profile set
 * beforehand selected.
 */
@ActionConfiguration(targetType = WsdlProject.class)
public class ConfigurableAuthManagerAction extends AbstractSoapUIAction<WsdlProject> {
    public static final String TITLE = "Auth Manager";

    private String holderNameToSelect;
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
        JList<String> holders = new JList<>(project.getInterfaceList().stream().map(Interface::getName).toArray(String[]::new));
        holders.setSelectedValue(holderNameToSelect, true);

        List<AuthEntries.BaseAuthEntry> entries = project.getAuthRepository().getEntryList();
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Profile", "Type"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (AuthEntries.BaseAuthEntry entry : entries) {
            model.addRow(new Object[] {entry.getName(), entry.getType()});
        }
        JTable profiles = new JTable(model);
        SimpleHeaderCellRenderer headerRenderer = new SimpleHeaderCellRenderer();
        headerRenderer.setHeight(SimpleHeaderCellRenderer.PREFERRED_HEIGHT);
        profiles.getTableHeader().setDefaultRenderer(headerRenderer);
        for (int row = 0; row < entries.size(); row++) {
            if (entries.get(row).getName().equals(profileNameToSelect)) {
                profiles.setRowSelectionInterval(row, row);
            }
        }

        JDialog dialog = new JDialog();
        dialog.setTitle(TITLE);
        dialog.setModal(true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(holders), new JScrollPane(profiles)),
                BorderLayout.CENTER);
        dialog.setSize(600, 400);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }
}
