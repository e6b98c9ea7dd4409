/*
 * Two connection kinds as plain constants, WIFI and BLUETOOTH.
 */
package com.zendador.cloud.platform.strategy.technician.config;

public enum CarBoxConnectType {
    WIFI,
    BLUETOOTH
}
