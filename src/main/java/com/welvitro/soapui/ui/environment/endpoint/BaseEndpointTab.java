package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.support.StringUtils;

import java.awt.Component;
import java.util.Optional;

import javax.swing.JLabel;

/**
 * A tab of the service endpoint dialog.
 */
abstract class BaseEndpointTab {
    protected final ServiceEndpointData serviceEndpointData;
    private ServiceEndpointDialog tabbedDialog;

    protected BaseEndpointTab(ServiceEndpointData serviceEndpointData) {
        this.serviceEndpointData = serviceEndpointData;
    }

    public abstract String getType();

    /**
     * The tab's position; the dialog sorts the tabs by it.
     */
    public abstract int getIndex();

    public abstract String getTitle();

    public abstract String getHint();

    public abstract Component getComponent();

    /**
     * Fills the component from the endpoint; runs after getComponent.
     */
    protected abstract void populate();

    /**
     * Writes the tab's fields into the endpoint after OK.
     */
    public abstract void onDispose();

    public abstract String getHelpUrl();

    public abstract String getHelpLink();

    public abstract JLabel getHelpLabel();

    /**
     * The dialog disables the tab when false and checks again in enableTabs.
     */
    public abstract boolean isEnabled();

    /**
     * Returning false keeps the dialog open, and no tab writes its fields.
     */
    protected boolean validateInput() {
        return true;
    }

    /**
     * Undoes what the tab stored before OK; the base tab stores nothing.
     */
    public void cancel() {
    }

    protected boolean isDefaultEnvironment() {
        String environmentName = serviceEndpointData.environmentName;
        // A null or empty environment name counts as the default environment.
        return StringUtils.isNullOrEmpty(environmentName) || EnvironmentUtils.isDefaultEnvironment(environmentName);
    }

    protected Optional<ServiceEndpointDialog> getTabbedDialog() {
        // Empty until the dialog registers the tab.
        return Optional.ofNullable(tabbedDialog);
    }

    void setTabbedDialog(ServiceEndpointDialog tabbedDialog) {
        this.tabbedDialog = tabbedDialog;
    }
}
