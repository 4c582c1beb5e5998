/*
 * Shows a modal dialog whose tabs edit one service endpoint, held in a ServiceEndpointData that
 * all tabs share. Construction builds the two tabs, orders them by index, adds their components,
 * and only then populates them. OK validates every tab, lets each one write back in onDispose,
 * applies the endpoint's auth profile across the API when the data asks for it, and records
 * success. Cancel and the window's close button both call each tab's cancel. Afterwards, isOk
 * tells the caller which way the dialog closed.
 */
package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.environmentspec.AuthProfileHolderContainer;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStep;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Modal dialog that edits one service endpoint of an environment in its tabs.
 */
public class ServiceEndpointDialog extends JDialog {
    private final ServiceEndpointData serviceEndpointData;
    private final List<BaseEndpointTab> tabs;
    private final JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Set only after OK passes validation; it stays false after cancel or close.
     */
    private boolean ok;

    public ServiceEndpointDialog(String title, ServiceEndpointData serviceEndpointData) {
        this.serviceEndpointData = serviceEndpointData;
        setTitle(title);
        setModal(true);
        // The close button does nothing by itself. The listener below routes it through onCancel,
        // so tabs get the chance to undo what they stored.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });

        tabs = new ArrayList<>(List.of(new BasicTab(serviceEndpointData), new AuthTab(serviceEndpointData)));
        // Sorting by getIndex makes the pane's tab order, and the positions enableTabs relies on,
        // follow each tab's own index rather than the order in this list.
        tabs.sort(Comparator.comparingInt(BaseEndpointTab::getIndex));
        for (BaseEndpointTab tab : tabs) {
            // Each tab receives the dialog before populate runs, so getTabbedDialog is already
            // filled in by then.
            tab.setTabbedDialog(this);
            tabbedPane.addTab(tab.getTitle(), null, tab.getComponent(), tab.getHint());
        }
        // This is a separate loop so that populate runs only after every tab's component has been
        // added.
        for (BaseEndpointTab tab : tabs) {
            tab.populate();
        }
        enableTabs();

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> onOk());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> onCancel());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    public void enableTabs() {
        // Position i in tabs matches tab i of the pane, because both were filled in the same
        // sorted order.
        for (int i = 0; i < tabs.size(); i++) {
            tabbedPane.setEnabledAt(i, tabs.get(i).isEnabled());
        }
    }

    /**
     * Whether the dialog was closed with OK.
     */
    public boolean isOk() {
        return ok;
    }

    private void onOk() {
        for (BaseEndpointTab tab : tabs) {
            // The first failing tab stops OK with the dialog still open and nothing written. Tabs
            // after it are not validated.
            if (!tab.validateInput()) {
                return;
            }
        }
        for (BaseEndpointTab tab : tabs) {
            // Writing starts only after all tabs have passed validation, so no tab writes while
            // another tab's input is invalid.
            tab.onDispose();
        }
        // Runs after every onDispose, so it reads the endpoint's profile as the tabs left it.
        if (serviceEndpointData.needApplyAuthProfile) {
            applyAuthProfile();
        }
        ok = true;
        dispose();
    }

    private void onCancel() {
        for (BaseEndpointTab tab : tabs) {
            tab.cancel();
        }
        dispose();
    }

    /**
     * Sets the endpoint's profile on the API's descendants and on the test steps that call the API.
     */
    private void applyAuthProfile() {
        String profile = serviceEndpointData.serviceConfig.getEndpoint().getAuthProfile();
        for (Interface iface : serviceEndpointData.project.getInterfaceList()) {
            // APIs are matched to the service by name. Each match also updates the test steps
            // whose interface is that same object.
            if (iface.getName().equals(serviceEndpointData.serviceConfig.getName())) {
                applyAuthProfile(iface, profile);
                for (WsdlTestCase testCase : serviceEndpointData.project.getTestCaseList()) {
                    for (WsdlTestStep step : testCase.getTestStepList()) {
                        // This is an identity comparison: only steps bound to this very interface
                        // instance get the profile.
                        if (step instanceof MultiConfigurationTestStep && ((MultiConfigurationTestStep) step).getInterface() == iface) {
                            applyAuthProfile(step, profile);
                        }
                    }
                }
            }
        }
    }

    private void applyAuthProfile(ModelItem item, String profile) {
        // Items without a holder are skipped, but their children are still visited, so the profile
        // reaches every descendant that has a holder.
        if (item instanceof AuthProfileHolderContainer && ((AuthProfileHolderContainer) item).getAuthProfileHolder() != null) {
            ((AuthProfileHolderContainer) item).getAuthProfileHolder().setAuthProfile(profile);
        }
        // Recurses depth first over getChildren, so a test step also passes the profile down to
        // its own children.
        for (ModelItem child : item.getChildren()) {
            applyAuthProfile(child, profile);
        }
    }
}
