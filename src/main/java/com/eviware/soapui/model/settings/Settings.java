package com.eviware.soapui.model.settings;

/**
 * The settings of a model item.
 */
public class Settings {
}
