/*
 * Lists the two orientations a device can be in.
 */
package com.garleno.sdk.net.model;

public enum DeviceOrientation {
    Portrait,
    Landscape
}
