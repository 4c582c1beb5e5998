/*
 * Builds the Authorization tab of the endpoint dialog. It offers a profile combo box filled from
 * the project's auth repository plus fixed entries, and for SOAP services it adds WSS type,
 * time-to-live and WSS configuration fields. getComponent must run first: it builds the widgets
 * once and registers a repository listener that rebuilds the combo when profiles are added,
 * removed or renamed. populate then loads the selection from the service's endpoint config,
 * onDispose writes the chosen values back, and cancel restores the profile captured during
 * populate. The lockedObject field silences the combo's action listener during programmatic
 * selection, so only user choices update the profile and ask about applying it to descendants.
 */
package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.EndpointConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.AuthRepository.AuthRepositoryListener;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.ready.actions.ConfigurableAuthManagerAction;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.editor.inspectors.auth.AuthProfileComboBoxItem;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.ui.SelectedModelItemProvider;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.LabelFactory;
import com.welvitro.soapui.ui.components.combobox.ComboBox;
import com.welvitro.soapui.ui.components.combobox.ComboBoxFactory;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

class AuthTab extends BaseEndpointTab {
    /**
     * Width handed to withWidth for the profile combo box.
     */
    private static int AUTH_COMBO_BOX_WIDTH = 235;

    private ComboBox authProfileField;
    /**
     * Items currently in the combo model, replaced on every repository change;
     * setSelectedAuthProfile searches this array, so it must stay in step with the model.
     */
    private AuthProfileComboBoxItem[] authProfiles;
    /**
     * These four WSS fields are created only for SOAP services and stay null otherwise, so every
     * access to them sits behind a SOAP type check.
     */
    private JComboBox wssTypeField;
    private JTextField wssTimeToLive;
    private JComboBox outgoingWssField;
    private JComboBox incomingWssField;
    /**
     * Panel holding the profile combo and the Configure button; it exists only after getComponent
     * has run.
     */
    private JPanel builderPanel;
    private Container component;
    /**
     * Assigned as a side effect of createAuthProfileFieldContent, not in the constructor.
     */
    private AuthRepository authRepository;
    /**
     * Holds the profile combo while its selection is set from code, and null otherwise.
     */
    private Object lockedObject;
    /**
     * Profile read from the endpoint config in populate; cancel writes it back.
     */
    private String prevAuthProfile;
    private AuthRepositoryListenerImpl authRepositoryListener = null;

    public AuthTab(ServiceEndpointData serviceEndpointData) {
        super(serviceEndpointData);
    }

    @Override
    public String getType() {
        return "auth";
    }

    @Override
    public int getIndex() {
        return 1;
    }

    @Override
    public String getTitle() {
        return "Authorization";
    }

    @Override
    public String getHint() {
        return "Authorization can be configured via Auth Manager for endpoints outside environments.";
    }

    @Override
    public void onDispose() {
        // Detaching the listener stops repository changes from rebuilding a combo box that is
        // being disposed.
        if (authRepository != null && authRepositoryListener != null) {
            authRepository.removeListener(authRepositoryListener);
        }

        // Without a service config there is nowhere to store the values, so nothing is written.
        if (serviceEndpointData.serviceConfig == null) {
            return;
        }

        // An endpoint element may not exist yet, so one is created before the values are stored.
        if (!serviceEndpointData.serviceConfig.isSetEndpoint()) {
            serviceEndpointData.serviceConfig.addNewEndpoint();
        }
        // A null selection is stored as an empty string.
        serviceEndpointData.serviceConfig.getEndpoint().setAuthProfile(StringUtils.toStringOrEmpty(getSelectedAuthProfile()));

        if (ServiceConfig.Type.SOAP.equals(serviceEndpointData.type)) {
            String wssType = StringUtils.toStringOrEmpty(wssTypeField.getSelectedItem());
            // Both an empty value and the "None" choice clear the WSS type; a choice such as
            // "PasswordDigest" is stored unchanged.
            if (StringUtils.isNullOrEmpty(wssType) || wssType.equals("None")) {
                serviceEndpointData.serviceConfig.getEndpoint().setWssType(null);
            } else {
                serviceEndpointData.serviceConfig.getEndpoint().setWssType(wssType);
            }
            // The time-to-live text is stored exactly as typed, with no parsing.
            serviceEndpointData.serviceConfig.getEndpoint().setWssTimeToLive(wssTimeToLive.getText());
            serviceEndpointData.serviceConfig.getEndpoint().setOutgoingWss(StringUtils.toStringOrEmpty(outgoingWssField.getSelectedItem()));
            serviceEndpointData.serviceConfig.getEndpoint().setIncomingWss(StringUtils.toStringOrEmpty(incomingWssField.getSelectedItem()));
        }
    }

    @Override
    public Component getComponent() {
        // The panel is built once; later calls return the same instance.
        if (component == null) {
            component = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]10[]0"));
            // The project of the currently selected model item supplies the WSS configuration
            // names and is the target of the Configure action.
            WsdlProject modelItemProject =
                    ModelSupport.getModelItemProject(SelectedModelItemProvider.getInstance().getSelectedModelItem());

            // This call also sets authRepository, which the listener registration at the end of
            // this block relies on.
            authProfiles = createAuthProfileFieldContent(serviceEndpointData.type);
            component.add(LabelFactory.createDefaultLabel("Authorization Profile"));

            authProfileField = ComboBoxFactory.createComboBox(
                    "Authorization Profile", new DefaultComboBoxModel<>(authProfiles)
            ).withWidth(AUTH_COMBO_BOX_WIDTH);
            authProfileField.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // A selection made by setSelectedAuthProfile returns here, so loading the
                    // config neither rewrites it nor shows the dialog.
                    if (lockedObject == authProfileField) {
                        return;
                    }

                    ServiceConfig serviceConfig = serviceEndpointData.serviceConfig;
                    if (serviceConfig == null) {
                        return;
                    }
                    if (!serviceConfig.isSetEndpoint()) {
                        serviceConfig.addNewEndpoint();
                    }
                    EndpointConfig endpointConfig = serviceConfig.getEndpoint();

                    // Picking the separator comes back as the no-authorization name, and the combo
                    // is moved to that entry.
                    String profile = getSelectedAuthProfile();
                    endpointConfig.setAuthProfile(profile);
                    // The user's answer is kept in needApplyAuthProfile and is asked again on each
                    // user-driven selection change.
                    serviceEndpointData.needApplyAuthProfile = UISupport.getDialogs().confirm("Apply the selected profile to all service descendants?",
                            "Profile Selection");
                }
            });

            ButtonBarBuilder builder = new ButtonBarBuilder();

            builder.addFixed(authProfileField);
            builder.addRelatedGap();
            builder.addFixed(ButtonFactory.createWhiteButton().withAction(new AbstractAction("Configure...") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The action is looked up by its id; if it is missing or of another type, the
                    // button does nothing.
                    SoapUIAction authManagerAction = Registries.getActionRegistry().getAction("ConfigurableAuthManagerAction");
                    if (authManagerAction instanceof ConfigurableAuthManagerAction) {
                        ConfigurableAuthManagerAction configurableAuthManagerAction = (ConfigurableAuthManagerAction)authManagerAction;
                        // Preselects this service and its current profile in the auth manager
                        // before opening it.
                        configurableAuthManagerAction.setHolderNameToSelect(serviceEndpointData.serviceConfig.getName());
                        configurableAuthManagerAction.setProfileNameToSelect(getSelectedAuthProfile());
                        configurableAuthManagerAction.perform(modelItemProject, null);
                    }
                }
            }));

            builderPanel = builder.getPanel();

            component.add(builder.getPanel());

            if (serviceEndpointData.type == ServiceConfig.Type.SOAP) {
                component.add(LabelFactory.createDefaultLabel("WSS-Type"));
                // The "None" entry is turned back into an unset WSS type by onDispose.
                String[] wssTypes = {"None", "PasswordText", "PasswordDigest"};
                component.add(wssTypeField = ComboBoxFactory.createComboBox("WSS-Type", new DefaultComboBoxModel(wssTypes)));

                component.add(LabelFactory.createDefaultLabel("WSS-Time to Live"));
                component.add(wssTimeToLive = TextFieldFactory.createTextField());

                component.add(LabelFactory.createDefaultLabel("Outgoing WSS"));
                DefaultComboBoxModel outgoingModel = new DefaultComboBoxModel<>(modelItemProject.getWssContainer().getOutgoingWssNames());
                component.add(outgoingWssField = ComboBoxFactory.createComboBox("Outgoing WSS", outgoingModel));
                outgoingWssField.setMinimumSize(new Dimension(0, 26));
                // The field is enabled only when the model has at least two names; with one or
                // none it stays disabled.
                outgoingWssField.setEnabled(outgoingModel.getSize() > 1);

                component.add(LabelFactory.createDefaultLabel("Incoming WSS"));
                DefaultComboBoxModel incomingModel = new DefaultComboBoxModel<>(modelItemProject.getWssContainer().getIncomingWssNames());
                component.add(incomingWssField = ComboBoxFactory.createComboBox("Incoming WSS", incomingModel));
                incomingWssField.setMinimumSize(new Dimension(0, 26));
                incomingWssField.setEnabled(incomingModel.getSize() > 1);
            }

            // The listener keeps the service type so that rebuilt lists use the same filtering as
            // the initial one.
            authRepositoryListener = new AuthRepositoryListenerImpl(serviceEndpointData.type);
            if (authRepository != null && authRepositoryListener != null) {
                authRepository.addListener(authRepositoryListener);
            }
        }

        return component;
    }

    public void setBuilderPanelBackground(Color color) {
        // Fails with a NullPointerException if called before getComponent has built the panel.
        builderPanel.setBackground(color);
    }

    @Override
    protected void populate() {
        updateSelectedAuthProfile();
        updateWssRelatedFields();
    }

    private EndpointConfig getEndpointConfig() {
        ServiceConfig serviceConfig = serviceEndpointData.serviceConfig;
        return serviceConfig == null ? null : serviceConfig.getEndpoint();
    }

    private void updateSelectedAuthProfile() {
        // With no endpoint config, prevAuthProfile keeps its earlier value (null on the first
        // call), and setSelectedAuthProfile then falls back to no authorization.
        EndpointConfig endpointConfig = getEndpointConfig();
        if (endpointConfig != null) {
            prevAuthProfile = endpointConfig.getAuthProfile();
        }
        setSelectedAuthProfile(prevAuthProfile);
    }

    private void updateWssRelatedFields() {
        EndpointConfig endpointConfig = getEndpointConfig();
        // Both the config and the SOAP type are checked, because the WSS fields exist only for
        // SOAP.
        if (endpointConfig != null && ServiceConfig.Type.SOAP.equals(serviceEndpointData.type)) {
            wssTypeField.setSelectedItem(endpointConfig.getWssType());
            wssTimeToLive.setText(endpointConfig.getWssTimeToLive());
            outgoingWssField.setSelectedItem(endpointConfig.getOutgoingWss());
            incomingWssField.setSelectedItem(endpointConfig.getIncomingWss());
        }
    }

    /**
     * The list is built in this order: repository profiles, a separator only if there are any, No
     * Authorization, Inherit From Parent, then three built-ins unless the type is message-driven
     * or gRPC. For example, a REST service with profiles A and B gets eight items, while a gRPC
     * service with no profiles gets two.
     */
    private AuthProfileComboBoxItem[] createAuthProfileFieldContent(ServiceConfig.Type.Enum serviceType) {
        List<AuthProfileComboBoxItem> items = new ArrayList<>();
        authRepository = serviceEndpointData.project.getAuthRepository();
        List<String> authProfiles = authRepository.getSupportedEntryNames(serviceType);
        for (String profile : authProfiles) {
            // Repository profiles use the same string for name and label; the built-ins below get
            // separate display labels.
            items.add(new AuthProfileComboBoxItem(profile, profile));
        }
        if (!authProfiles.isEmpty()) {
            items.add(new AuthProfileComboBoxItem("------------------", "------------------"));
        }
        items.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.NO_AUTHORIZATION.toString(), AuthEntryTypeConfig.NO_AUTHORIZATION.toString()));
        items.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.INHERIT_FROM_PARENT.toString(), AuthEntryTypeConfig.INHERIT_FROM_PARENT.toString()));
        if (serviceType != ServiceConfig.Type.MESSAGE_DRIVEN && serviceType != ServiceConfig.Type.G_RPC) {
            items.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.BASIC.toString(), "Basic (Built-in)"));
            items.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.NTLM.toString(), "NTLM (Built-in)"));
            items.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.SPNEGO_KERBEROS.toString(), "SPNEGO/Kerberos (Built-in)"));
        }
        return items.toArray(new AuthProfileComboBoxItem[items.size()]);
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

    private void setSelectedAuthProfile(String name) {
        String authProfile = name;
        // A null or empty name selects no authorization.
        if (StringUtils.isNullOrEmpty(authProfile)) {
            authProfile = AuthEntryTypeConfig.NO_AUTHORIZATION.toString();
        }
        // The lock is cleared in finally, so an exception while selecting cannot leave user
        // changes ignored.
        lockedObject = authProfileField;
        try {
            String finalAuthProfile = authProfile;
            // Items are matched on getName; if none matches, the current selection stays as it is.
            Optional<AuthProfileComboBoxItem> selectedItem = Arrays.stream(authProfiles)
                    .filter(x -> x.getName().equals(finalAuthProfile)).findFirst();
            if (selectedItem.isPresent()) {
                authProfileField.setSelectedItem(selectedItem.get());
            }
        } finally {
            lockedObject = null;
        }
    }

    @Nullable
    private String getSelectedAuthProfile() {
        AuthProfileComboBoxItem authProfileItem = (AuthProfileComboBoxItem) authProfileField.getSelectedItem();
        String result = authProfileItem != null ? authProfileItem.getName() : null;
        // The separator can be selected like any item; reading it switches the combo to no
        // authorization and returns that name instead.
        if (StringUtils.sameText(result, "------------------")) {
            result = AuthEntryTypeConfig.NO_AUTHORIZATION.toString();
            setSelectedAuthProfile(result);
        }
        return result;
    }

    @Override
    public void cancel() {
        // The base cancel runs first, then the profile is reverted and the repository listener is
        // detached.
        super.cancel();
        revertChanges();
        if (authRepository != null && authRepositoryListener != null) {
            authRepository.removeListener(authRepositoryListener);
        }
    }

    private void revertChanges() {
        ServiceConfig serviceConfig = serviceEndpointData.serviceConfig;
        if (serviceConfig == null) {
            return;
        }

        // Only the auth profile is restored here; the WSS values in the config are left as they
        // are.
        EndpointConfig endpointConfig = serviceConfig.getEndpoint();
        if (endpointConfig != null) {
            endpointConfig.setAuthProfile(prevAuthProfile);
        }
    }

    @Override
    public boolean isEnabled() {
        String envName = serviceEndpointData.environmentName;
        // A null or empty environment name counts as the default environment.
        boolean isDefaultEnv = StringUtils.isNullOrEmpty(envName) || EnvironmentUtils.isDefaultEnvironment(envName);
        // The tab is enabled only for a non-simple endpoint in a named, non-default environment;
        // for example, an empty environment name disables it.
        if (!serviceEndpointData.simpleEndpoint && !isDefaultEnv) {
            return true;
        }
        return false;
    }

    private class AuthRepositoryListenerImpl implements AuthRepositoryListener {
        private final ServiceConfig.Type.Enum serviceType;

        public AuthRepositoryListenerImpl(ServiceConfig.Type.Enum serviceType) {
            this.serviceType = serviceType;
        }

        @Override
        public void entryAdded(AuthEntries.BaseAuthEntry entry) {
            updateAuthProfileField();
        }

        @Override
        public void entryRemoved(String entryName) {
            updateAuthProfileField();
        }

        @Override
        public void entryRenamed(String oldName, String newName) {
            updateAuthProfileField();
        }

        /**
         * Rebuilds the whole model on any repository add, remove or rename, then reselects the
         * profile from the endpoint config. If the stored profile was renamed or removed, the
         * reselect finds no match and the selection comes from the new model. prevAuthProfile is
         * kept, so cancel still restores the profile the dialog opened with.
         */
        private void updateAuthProfileField() {
            authProfiles = createAuthProfileFieldContent(serviceType);
            authProfileField.setModel(new DefaultComboBoxModel<>(authProfiles));
            EndpointConfig endpointConfig = getEndpointConfig();
            // When the service has no endpoint config, the profile captured in populate is
            // reselected instead.
            setSelectedAuthProfile(endpointConfig != null ? endpointConfig.getAuthProfile() : prevAuthProfile);
        }
    }
}
