/*
 * The two looks of an icon: DEFAULT drawn faded, HOVERED fully opaque.
 */
package com.eviware.soapui.support.svg;

public enum SVGIconState {
    DEFAULT,
    HOVERED
}
