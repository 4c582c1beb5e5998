/*
 * Builds the Basic Settings tab of the endpoint dialog, with an API name combo limited to
 * interfaces of this service's type, an endpoint text field and an environment combo whose index 0
 * is a "No Environment" placeholder. getComponent builds the widgets once and populate fills them
 * from the service config. Changing the environment immediately updates the shared environmentName
 * and asks the dialog to re-enable tabs, since the Authorization tab's isEnabled reads that name.
 * onDispose writes the endpoint, API name and environment back, and when editing with a changed
 * endpoint it runs AssignEndpointAction first.
 */
package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.config.EnvironmentConfig;
import com.eviware.soapui.config.EnvironmentEndpointConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.MultilineLabel;
import com.welvitro.ready.ui.SelectedModelItemProvider;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.LabelFactory;
import com.welvitro.soapui.ui.components.combobox.ComboBox;
import com.welvitro.soapui.ui.components.combobox.ComboBoxFactory;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class BasicTab extends BaseEndpointTab {
    /**
     * Maximum width for the API, endpoint and environment fields.
     */
    private static int COMBO_BOX_WIDTH = 330;

    private ComboBox apiName;
    private TextField endpointValue;
    private ComboBox environment;
    private MultilineLabel hintLabel;
    private Container component;

    public BasicTab(ServiceEndpointData serviceEndpointData) {
        super(serviceEndpointData);
    }

    @Override
    public String getType() {
        return "basic";
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "Basic Settings";
    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public void onDispose() {
        if (serviceEndpointData.serviceConfig == null) {
            return;
        }

        if (!serviceEndpointData.serviceConfig.isSetEndpoint()) {
            serviceEndpointData.serviceConfig.addNewEndpoint();
        }
        // This must run before the new text is stored, because it compares the stored endpoint
        // with the field; run afterwards, the two would always be equal and no assignment would
        // happen.
        assignEndpoints();

        serviceEndpointData.serviceConfig.getEndpoint().setStringValue(StringUtils.toStringOrEmpty(endpointValue.getText()));
        serviceEndpointData.serviceConfig.setName(StringUtils.toStringOrEmpty(apiName.getSelectedItem()));
        // Index 0 is the "No Environment" placeholder, which is stored as an empty string.
        serviceEndpointData.environmentName = environment.getSelectedIndex() == 0 ? "" : StringUtils.toStringOrEmpty(environment.getSelectedItem());
    }

    private void assignEndpoints() {
        // Endpoint reassignment applies only when an existing endpoint is being edited.
        if (!serviceEndpointData.editing) {
            return;
        }

        String oldEndpointString = serviceEndpointData.serviceConfig.getEndpoint().getStringValue();
        String newEndpointString = StringUtils.toStringOrEmpty(endpointValue.getText());
        // An unchanged endpoint string leaves the assignment action unrun.
        if (StringUtils.sameString(oldEndpointString, newEndpointString)) {
            return;
        }

        AssignEndpointAction assignEndpointAction = new AssignEndpointAction(serviceEndpointData,
                StringUtils.toStringOrEmpty(apiName.getSelectedItem()), newEndpointString);
        assignEndpointAction.call();
    }

    private Component adaptComboBox(ComboBox comboBox) {
        // On Mac the combo box is wrapped in a padded panel; on other platforms it is added
        // directly.
        if (UISupport.isMac()) {
            JPanel panel = new JPanel(new MigLayout("", "4[grow,fill]5", "2[]4"));
            panel.add(comboBox);
            return panel;
        }
        return comboBox;
    }

    @Override
    public Component getComponent() {
        if (component == null) {
            component = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]10[]0"));

            WsdlProject modelItemProject =
                    ModelSupport.getModelItemProject(SelectedModelItemProvider.getInstance().getSelectedModelItem());

            // Only interfaces whose service type matches this endpoint's type are offered, listed
            // by name.
            DefaultComboBoxModel apiComboboxModel = new DefaultComboBoxModel(modelItemProject.getInterfaceList().stream()
                    .filter(i -> EnvironmentUtils.getInterfaceServiceType(i) == serviceEndpointData.type)
                    .map(i -> i.getName()).collect(Collectors.toList()).toArray());
            component.add(LabelFactory.createDefaultLabel("API Name"));
            component.add(adaptComboBox(apiName = ComboBoxFactory.createComboBox("API Name", apiComboboxModel)
                    .withMaximumWidth(COMBO_BOX_WIDTH)));

            component.add(LabelFactory.createDefaultLabel("Endpoint"));
            component.add(endpointValue = TextFieldFactory.createTextField().withHint("E.g. https://api.example")
                    .withMaximumWidth(COMBO_BOX_WIDTH));

            component.add(LabelFactory.createDefaultLabel("Environment"));

            List<String> envs = modelItemProject.getConfig().getEnvironmentList()
                    .stream().map(EnvironmentConfig::getName).collect(Collectors.toList());
            // The placeholder sits at index 0, which the getSelectedIndex() == 0 checks depend on.
            envs.add(0, "No Environment");
            component.add(adaptComboBox(environment = ComboBoxFactory.createComboBox("Environment", new DefaultComboBoxModel(envs.toArray()))
                    .withMaximumWidth(COMBO_BOX_WIDTH)));
            if (StringUtils.hasContent(serviceEndpointData.environmentName)) {
                environment.setSelectedItem(serviceEndpointData.environmentName);
            } else {
                environment.setSelectedItem("No Environment");
            }
            // The environment cannot be changed for simple endpoints or while an existing endpoint
            // is being edited.
            environment.setEnabled(!serviceEndpointData.simpleEndpoint && !serviceEndpointData.editing);

            hintLabel = new MultilineLabel();
            hintLabel.setText("Authorization and proxy settings are not available when \"No Environment\" is selected");
            hintLabel.setFont(GlobalStyles.Fonts.createSemiboldRegular());
            hintLabel.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
            hintLabel.setOpaque(false);
            hintLabel.setVisible(isDefaultEnvironment());
            // "wmin 0" lets the multiline hint shrink below its preferred width inside the fill
            // column.
            component.add(hintLabel, "wmin 0");

            environment.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Uses the same mapping as onDispose, so other tabs see the new environment
                    // before the dialog closes.
                    serviceEndpointData.environmentName = environment.getSelectedIndex() == 0 ? "" : StringUtils.toStringOrEmpty(environment.getSelectedItem());
                    hintLabel.setVisible(isDefaultEnvironment());
                    enableOtherTabs();
                }
            });
        }

        return component;
    }

    private void enableOtherTabs() {
        getTabbedDialog().ifPresent(d -> d.enableTabs());
    }

    @Override
    protected void populate() {
        ServiceConfig serviceConfig = serviceEndpointData.serviceConfig;

        if (serviceConfig != null) {
            // A stored API name is selected and locked; without one, the combo writes each
            // selection straight into the service config.
            if (StringUtils.hasContent(serviceConfig.getName())) {
                apiName.setSelectedItem(serviceConfig.getName());
                apiName.setEnabled(false);
            } else {
                apiName.setEnabled(!serviceEndpointData.editing);
                apiName.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        serviceConfig.setName(StringUtils.toStringOrNull(apiName.getSelectedItem()));
                    }
                });
            }

            EnvironmentEndpointConfig endpointConfig = serviceConfig.getEndpoint();
            if (endpointConfig != null) {
                endpointValue.setText(endpointConfig.getStringValue());

                String environmentName = serviceEndpointData.environmentName;
                // An empty environment name is shown as the placeholder entry.
                if (StringUtils.isNullOrEmpty(environmentName)) {
                    environmentName = "No Environment";
                }

                environment.setSelectedItem(environmentName);
            }
        }
    }

    @Override
    public String getHelpUrl() {
        return null;
    }

    @Override
    public String getHelpLink() {
        return null;
    }

    @Override
    public JLabel getHelpLabel() {
        return null;
    }

    @Override
    protected boolean validateInput() {
        // The base validation runs first; only if it passes is an empty or blank endpoint rejected
        // with an error message.
        if (super.validateInput()) {
            if (!StringUtils.hasContent(endpointValue.getText())) {
                UISupport.showErrorMessage("The endpoint is invalid.");
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        // Basic settings are enabled in every environment, unlike the Authorization tab.
        return true;
    }
}
